/*
 * Abstract subtype of Resource that adds no members of its own.
 */
package app.io;

public abstract class AbstractResource extends Resource {
}
