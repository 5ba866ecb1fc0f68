package com.mivorio.dev691939.app757021;

import java.util.Arrays;

/**
 * Mixes values into a running hash code.
 */
public final class HashUtils {
    private static final int MULTIPLIER = 31;

    public static int combine(int hash, int value) {
        // Overflow wraps around silently, as Java's own hash codes do.
        return hash * MULTIPLIER + value;
    }

    /**
     * Mixes in an array by its elements, so arrays that Arrays.equals finds equal hash alike.
     */
    public static int combine(int hash, Object[] values) {
        // A null array mixes in 0.
        return combine(hash, Arrays.hashCode(values));
    }
}
