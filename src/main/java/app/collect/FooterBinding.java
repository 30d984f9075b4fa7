/*
 * Public abstract subclass of FooterBindingBase that declares no members itself.
 */
package app.collect;

public abstract class FooterBinding extends FooterBindingBase {}
