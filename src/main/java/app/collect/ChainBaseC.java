/*
 * Package-private abstract subclass of ChainBaseRoot, extended by ChainBaseB; no members.
 */
package app.collect;

abstract class ChainBaseC extends ChainBaseRoot {}
