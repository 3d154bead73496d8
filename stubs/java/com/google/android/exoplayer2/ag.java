// Stand-in for ExoPlayer 2.7-2.9's Timeline, under the shipped, renamed name the code
// uses, because that ExoPlayer API is not served here (the served 2.19 lacks it) and playing
// needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

/** Timeline: passed to the listener's a(ag, Object, int) only. */
public final class ag {
}
