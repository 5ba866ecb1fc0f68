package com.mivorio.dev691939.app757021;

/**
 * Holds the placements that ad loaders take.
 */
public final class AdSettings {
    /**
     * Where on a screen an ad goes.
     */
    public enum Placement {
        /**
         * The only placement there is.
         */
        CONTENT
    }
}
