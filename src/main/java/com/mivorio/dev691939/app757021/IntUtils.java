/*
 * Compares two ints by value with ==, with no boxing involved.
 */
package com.mivorio.dev691939.app757021;

public final class IntUtils {
    public static boolean areEqual(int first, int second) {
        return first == second;
    }
}
