/*
 * Public abstract subclass of the package-private ChainBaseB; declares no members.
 */
package app.collect;

public abstract class ChainBaseA extends ChainBaseB {}
