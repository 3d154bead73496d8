// Stand-in for ExoPlayer 2.7-2.9's DefaultDataSourceFactory, because that ExoPlayer API is not
// served here (the served 2.19 lacks it) and playing needs decoders and audio output this host
// lacks.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Media is read with this user agent. */
public final class DefaultDataSourceFactory {

    public final String userAgent;

    /** The transfer listener is not used. */
    public DefaultDataSourceFactory(Context context, String userAgent, Object transferListener) {
        // Keeps only the agent, unlike ExoPlayer's factory, which creates data sources.
        this.userAgent = userAgent;
    }
}
