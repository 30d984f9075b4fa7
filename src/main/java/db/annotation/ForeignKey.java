/*
 * Runtime-retained annotation with a required foreign string and an optional column string.
 */
package db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ForeignKey {
    String column() default "";
    String foreign();
}
