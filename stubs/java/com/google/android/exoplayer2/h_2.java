// Stand-in for ExoPlayer 2.7-2.9's ExoPlaybackException, under the shipped, renamed name the code
// uses, because that ExoPlayer API is not served here (the served 2.19 lacks it) and playing
// needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

/** ExoPlaybackException: why the media could not be played; getMessage() describes the cause. */
public final class h_2 extends Exception {

    h_2(Throwable cause) {
        super(cause);
    }
}
