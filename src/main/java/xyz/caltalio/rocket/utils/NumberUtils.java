/*
 * Converts between nullable Integer and int, treating null and 0 alike: unbox(null) is 0, and
 * nullify(0) is null.
 */
package xyz.caltalio.rocket.utils;

public class NumberUtils {

    private NumberUtils() {

    }

    public static int unbox(Integer integer) {
        return integer != null ? integer : 0;
    }

    public static Integer nullify(Integer integer) {
        return integer != null && integer != 0 ? integer : null;
    }
}
