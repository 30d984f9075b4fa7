/*
 * Public abstract subclass of ChainRoot that declares no members itself.
 */
package app.collect;

public abstract class ChainBase extends ChainRoot {}
