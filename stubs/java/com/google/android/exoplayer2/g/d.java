// Stand-in for ExoPlayer 2.7-2.9's source.ExtractorMediaSource (with its Factory), under the
// shipped, renamed name the code uses, because that ExoPlayer API is not served here (the served 2.19 lacks it) and playing
// needs decoders and audio output this host lacks.
package com.google.android.exoplayer2.g;

import android.net.Uri;

import com.google.android.exoplayer2.j.m;

/** ExtractorMediaSource: the media at uri, read through the data source factory. */
public final class d {

    public final Uri uri;
    public final m dataSourceFactory;

    d(Uri uri, m dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** ExtractorMediaSource.Factory */
    public static final class a_2 {

        private final m dataSourceFactory;

        public a_2(m dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public d a(Uri uri) {
            return new d(uri, dataSourceFactory);
        }
    }
}
