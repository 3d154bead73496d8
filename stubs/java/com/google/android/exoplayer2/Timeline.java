// Stand-in for ExoPlayer 2.7-2.9's Timeline, because that ExoPlayer API is not served here (the
// served 2.19 lacks it) and playing needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

/** Passed to the listener's onTimelineChanged only. */
public final class Timeline {
}
