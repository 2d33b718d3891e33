/*
 * A static check on a text value that treats null, empty and all-blank text alike.
 */
package com.raldavex.sutiap.utils;

public class Validation {

    /**
     * True for a value that holds more than blanks.
     */
    public static boolean isNotNull(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
