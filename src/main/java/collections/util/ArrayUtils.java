/*
 * Wraps Arrays.asList, which gives a fixed-size list backed by the passed array, so writes to
 * either one show in the other.
 */
package collections.util;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
