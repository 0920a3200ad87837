/*
 * Names the playback states an audio broadcast can report; holds no state or behaviour.
 */
package com.mivorio.dev651547.app810428;

/** Playback states that audio broadcasts carry by name. */
public final class AudioService {
    public enum PlaybackState {
        Preparing, Stopped, Playing, Paused
    }

    private AudioService() {
    }
}
