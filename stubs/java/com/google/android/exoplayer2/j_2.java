// Stand-in for ExoPlayer 2.7-2.9's ExoPlayerFactory, under the shipped, renamed name the code
// uses, because that ExoPlayer API is not served here (the served 2.19 lacks it) and playing
// needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.i.c;

/** ExoPlayerFactory. */
public final class j_2 {

    private j_2() {
    }

    /** newSimpleInstance */
    public static af a(Context context, c trackSelector) {
        return new af();
    }
}
