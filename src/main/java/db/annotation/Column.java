/*
 * Runtime-retained annotation with an optional column string, readable through reflection.
 */
package db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";
}
