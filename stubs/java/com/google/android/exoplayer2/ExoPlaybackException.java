// Stand-in for ExoPlayer 2.7-2.9's ExoPlaybackException, because that ExoPlayer API is not served
// here (the served 2.19 lacks it) and playing needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

/** Why the media could not be played; getMessage() describes the cause. */
public final class ExoPlaybackException extends Exception {

    /**
     * Unlike ExoPlayer's, it carries no type or renderer index.
     */
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
