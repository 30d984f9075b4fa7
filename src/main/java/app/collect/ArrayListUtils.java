/*
 * Adapts an object array into a fixed-size, array-backed raw List.
 */
package app.collect;

import java.util.Arrays;
import java.util.List;

abstract class ArrayListUtils {
	static List asList(Object[] items) {
		return Arrays.<Object>asList(items);
	}
}
