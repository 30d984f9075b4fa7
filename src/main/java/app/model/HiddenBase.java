/*
 * Package-private abstract subclass of PushListener declaring no members of its own.
 */
package app.model;

abstract class HiddenBase extends PushListener {
}
