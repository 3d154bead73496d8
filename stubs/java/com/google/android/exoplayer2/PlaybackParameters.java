// Stand-in for ExoPlayer 2.7-2.9's PlaybackParameters, because that ExoPlayer API is not served
// here (the served 2.19 lacks it) and playing needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

/** Passed to the listener's onPlaybackParametersChanged only. */
public final class PlaybackParameters {
}
