// Stand-in for ExoPlayer 2.7-2.9's source.TrackGroupArray, under the shipped, renamed name the code
// uses, because that ExoPlayer API is not served here (the served 2.19 lacks it) and playing
// needs decoders and audio output this host lacks.
package com.google.android.exoplayer2.g;

/** TrackGroupArray: passed to the listener's a(n, g) only. */
public final class n {
}
