// Stand-in for ExoPlayer 2.7-2.9's ExoPlayerFactory, because that ExoPlayer API is not served here
// (the served 2.19 lacks it) and playing needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // The track selector is ignored here, unlike ExoPlayer.
        return new SimpleExoPlayer();
    }
}
