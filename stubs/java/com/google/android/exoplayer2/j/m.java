// Stand-in for ExoPlayer 2.7-2.9's upstream.DefaultDataSourceFactory, under the shipped, renamed name the code
// uses, because that ExoPlayer API is not served here (the served 2.19 lacks it) and playing
// needs decoders and audio output this host lacks.
package com.google.android.exoplayer2.j;

import android.content.Context;

/** DefaultDataSourceFactory: media is read with this user agent. */
public final class m {

    public final String userAgent;

    /** The transfer listener is not used. */
    public m(Context context, String userAgent, Object transferListener) {
        this.userAgent = userAgent;
    }
}
