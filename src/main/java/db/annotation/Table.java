/*
 * Runtime-retained annotation with two optional strings, name and execAfterTableCreated, read
 * through reflection.
 */
package db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";
    String execAfterTableCreated() default "";
}
