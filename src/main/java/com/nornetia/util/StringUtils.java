package com.nornetia.util;

import java.math.BigDecimal;

public class StringUtils {

    /**
     * Null-safe: two nulls are equal, a null and a text are not.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A number as text without trailing zeros: "2.0" gives "2", "1.50" gives "1.5".
     */
    public static String formatNbOfServing(String nbOfServings) {
        return new BigDecimal(nbOfServings).stripTrailingZeros().toPlainString();
    }
}
