/*
 * Runtime field annotation that gives each serialized field its wire order, byte size or element
 * count, string flag, and whether fieldLen supplies its length.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FunctionSize {

    int size() default 1;
    int order() ;
    boolean isString() default false;
    boolean variableLen() default false;
}
