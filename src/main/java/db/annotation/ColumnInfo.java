/*
 * Runtime-retained annotation with two optional strings, column and defaultValue, read through
 * reflection.
 */
package db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnInfo {
    String column() default "";
    String defaultValue() default "";
}
