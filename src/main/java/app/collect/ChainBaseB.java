/*
 * Package-private abstract link between ChainBaseC and ChainBaseA, with no members.
 */
package app.collect;

abstract class ChainBaseB extends ChainBaseC {}
