/*
 * Returns a new random UUID in its standard 36-character hyphenated text form.
 */
package com.ralralia.util;

import java.util.UUID;

public class UuidUtils {

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
