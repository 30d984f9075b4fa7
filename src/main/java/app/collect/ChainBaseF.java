/*
 * Package-private abstract subclass of ChainBaseFRoot, extended by ChainBaseG; no members.
 */
package app.collect;

abstract class ChainBaseF extends ChainBaseFRoot {}
