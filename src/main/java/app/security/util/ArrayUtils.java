/*
 * Holds a static check that treats a null string array and a zero-length one alike.
 */
package app.security.util;

public abstract class ArrayUtils {

    public static boolean isEmpty(final String[] array) {
        return array == null || array.length == 0;
    }

}
