/*
 * Runtime-retained annotation with two required strings, valueColumn and targetColumn, read
 * through reflection.
 */
package db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ValueMapping {
    String valueColumn();
    String targetColumn();
}
