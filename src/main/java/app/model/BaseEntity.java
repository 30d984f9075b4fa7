package app.model;

/**
 * Adds no members to PacketReader and cannot be instantiated itself.
 */
public abstract class BaseEntity extends PacketReader {
}
