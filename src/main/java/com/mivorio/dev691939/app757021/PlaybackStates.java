/*
 * Holds the PlaybackState enum with four values: Stopped, Preparing, Playing and Paused.
 */
package com.mivorio.dev691939.app757021;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
