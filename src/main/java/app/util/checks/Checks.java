/*
 * Static helpers: an identity function, three-way comparisons, and argument checks that either
 * throw or return the value unchanged.
 */
package app.util.checks;

import io.reactivex.functions.Function;

public final class Checks {
    static final Function<Object, Object> identity = new IdentityFunction();

    static final class IdentityFunction implements Function<Object, Object> {
        @Override
        public Object apply(Object arg) {
            return arg;
        }
    }

    /**
     * The comparison uses < and > rather than subtraction, so compareInts(Integer.MIN_VALUE, 1)
     * returns -1 instead of overflowing.
     */
    public static int compareInts(int a, int b) {
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        return 0;
    }

    public static int compareLongs(long a, long b) {
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        return 0;
    }

    /**
     * The message is passed to the exception as it is, with no formatting.
     */
    public static <T> T checkNotNull(T reference, String errorMessageTemplate) {
        if (reference == null) {
            throw new NullPointerException(errorMessageTemplate);
        }
        return reference;
    }

    /**
     * For example, checkPositive(0, "count") throws with the message "count > 0 required but it
     * was 0".
     */
    public static int checkPositive(int value, String errorMessageTemplate) {
        if (value <= 0) {
            throw new IllegalArgumentException(errorMessageTemplate + " > 0 required but it was " + value);
        }
        return value;
    }
}
