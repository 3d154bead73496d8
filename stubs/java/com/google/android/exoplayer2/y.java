// Stand-in for ExoPlayer 2.7-2.9's Player (with its EventListener), under the shipped, renamed name the code
// uses, because that ExoPlayer API is not served here (the served 2.19 lacks it) and playing
// needs decoders and audio output this host lacks.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.i.g;

/** Player. Playback states: 1 idle, 2 buffering, 3 ready, 4 ended. */
public interface y {

    /** Player.EventListener; af calls it on the main thread. */
    interface b_2 {
        /** onTimelineChanged */
        void a(ag timeline, Object manifest, int reason);

        /** onTracksChanged */
        void a(n trackGroups, g trackSelections);

        /** onLoadingChanged */
        void a(boolean isLoading);

        /** onPlayerStateChanged */
        void a(boolean playWhenReady, int playbackState);

        /** onRepeatModeChanged */
        void a(int repeatMode);

        /** onShuffleModeEnabledChanged */
        void b(boolean shuffleModeEnabled);

        /** onPlayerError */
        void a(h_2 error);

        /** onPositionDiscontinuity */
        void b(int reason);

        /** onPlaybackParametersChanged */
        void a(w playbackParameters);

        /** onSeekProcessed */
        void a();
    }
}
