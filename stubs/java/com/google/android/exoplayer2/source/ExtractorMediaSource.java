// Stand-in for ExoPlayer 2.7-2.9's ExtractorMediaSource (with its Factory), because that ExoPlayer
// API is not served here (the served 2.19 lacks it) and playing needs decoders and audio output
// this host lacks.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** The media at uri, read through the data source factory. */
public final class ExtractorMediaSource {

    public final Uri uri;
    public final DefaultDataSourceFactory dataSourceFactory;

    ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {

        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Only stores the uri and factory, unlike ExoPlayer's, which loads and extracts the media.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
