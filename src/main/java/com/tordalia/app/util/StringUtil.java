/*
 * Stateless helpers; the null test comes first, so null never throws.
 */
package com.tordalia.app.util;

public class StringUtil {

    /**
     * Null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
