package app.model;

/**
 * Adds no members to StreamBuffer and cannot be instantiated itself.
 */
public abstract class BaseEntity extends StreamBuffer {
}
