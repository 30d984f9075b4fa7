/*
 * Package-private abstract subtype of SourceBase that adds no members of its own.
 */
package app.io;

abstract class InternalResource extends SourceBase {
}
