/*
 * Package-private abstract subclass of ChainBaseF that declares no members itself.
 */
package app.collect;

abstract class ChainBaseG extends ChainBaseF {}
