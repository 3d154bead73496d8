// Stand-in for ExoPlayer 2.7-2.9's SimpleExoPlayer, because that ExoPlayer API is not served
// here (the served 2.19 lacks it) and playing needs decoders and audio output this host lacks.
// It stands in for the media engine and its audio device: it opens the media, reports its
// states and keeps the playback clock, but decodes and sounds nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SimpleExoPlayer. Listeners are called on the main thread; calls are made from it.
 */
public class SimpleExoPlayer {

    /** C.TIME_UNSET: the duration while it is not known (live streams). */
    static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;
    private long duration = TIME_UNSET;
    private long positionBase;
    private long clockStart = -1;
    private volatile int load;
    private volatile URLConnection connection;

    private final Runnable ended = new Runnable() {
        public void run() {
            positionBase = duration;
            clockStart = -1;
            setState(Player.STATE_ENDED);
        }
    };

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Opens the media in the background; buffering until its first bytes arrive. */
    public void prepare(final ExtractorMediaSource source) {
        close();
        final int current = ++load;
        duration = TIME_UNSET;
        positionBase = 0;
        setState(Player.STATE_BUFFERING);
        new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    URLConnection c = new URL(source.uri.toString()).openConnection();
                    c.setRequestProperty("User-Agent", source.dataSourceFactory.userAgent);
                    connection = c;
                    InputStream in = c.getInputStream();
                    int read = in.read(buffer);
                    if (read <= 0) {
                        throw new EOFException("no media data");
                    }
                    final long length = c.getContentLengthLong();
                    final int kbps = bitrate(buffer, read);
                    main.post(new Runnable() {
                        public void run() {
                            if (current == load) {
                                // Estimated from Content-Length and the first frame's bitrate, not
                                // read from the media as ExoPlayer does: 960000 bytes at 128
                                // kbit/s give 960000 * 8 / 128 = 60000 ms.
                                duration = length > 0 ? length * 8 / kbps : TIME_UNSET;
                                setState(Player.STATE_READY);
                            }
                        }
                    });
                    // The audio device takes the rest of the media; a stream of unknown length
                    // ends when its data does.
                    while (in.read(buffer) != -1 && current == load) {
                    }
                    in.close();
                    if (length <= 0) {
                        post(current, null);
                    }
                } catch (IOException e) {
                    post(current, new ExoPlaybackException(e));
                }
            }
        }).start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            clock();
            for (Player.EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    /** In milliseconds. */
    public void seekTo(long positionMs) {
        positionBase = duration > 0 ? Math.min(Math.max(0, positionMs), duration) : Math.max(0, positionMs);
        if (clockStart >= 0) {
            clockStart = SystemClock.elapsedRealtime();
        }
        clock();
        for (Player.EventListener l : listeners) {
            l.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
            l.onSeekProcessed();
        }
    }

    /** Closes the media; the player goes idle and keeps its position. */
    public void stop() {
        close();
        setState(Player.STATE_IDLE);
    }

    /** Closes the media and drops the listeners. */
    public void release() {
        close();
        listeners.clear();
        state = Player.STATE_IDLE;
        clock();
    }

    /** In milliseconds; TIME_UNSET while not known. */
    public long getDuration() {
        return duration;
    }

    /** In milliseconds: advances while ready and playWhenReady. */
    public long getCurrentPosition() {
        // Elapsed time since playing began, not decoded output as in ExoPlayer.
        long position = positionBase + (clockStart >= 0 ? SystemClock.elapsedRealtime() - clockStart : 0);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            clock();
            for (Player.EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    /** Runs the playback clock while ready and playWhenReady; a media of known length ends on time. */
    private void clock() {
        main.removeCallbacks(ended);
        if (playWhenReady && state == Player.STATE_READY) {
            if (clockStart < 0) {
                clockStart = SystemClock.elapsedRealtime();
            }
            if (duration > 0) {
                main.postDelayed(ended, Math.max(0, duration - getCurrentPosition()));
            }
        } else if (clockStart >= 0) {
            positionBase = getCurrentPosition();
            clockStart = -1;
        }
    }

    private void close() {
        load++;
        URLConnection c = connection;
        connection = null;
        if (c instanceof HttpURLConnection) {
            // Off the main thread, as closing the socket is network work.
            final HttpURLConnection http = (HttpURLConnection) c;
            new Thread(new Runnable() {
                public void run() {
                    http.disconnect();
                }
            }).start();
        }
    }

    /** On the main thread, unless the load was closed since: the error, or the end when error is null. */
    private void post(final int current, final ExoPlaybackException error) {
        main.post(new Runnable() {
            public void run() {
                if (current != load) {
                    return;
                }
                if (error == null) {
                    setState(Player.STATE_ENDED);
                    return;
                }
                for (Player.EventListener l : listeners) {
                    l.onPlayerError(error);
                }
                if (current == load) {
                    close();
                    setState(Player.STATE_IDLE);
                }
            }
        });
    }

    /** The bitrate in kbit/s of the first MPEG audio layer III frame header in data, else 128. */
    static int bitrate(byte[] data, int length) {
        int[] mpeg1 = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] mpeg2 = {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        for (int i = 0; i + 2 < length; i++) {
            int b1 = data[i + 1] & 0xFF;
            int index = (data[i + 2] & 0xFF) >> 4;
            if ((data[i] & 0xFF) == 0xFF && (b1 & 0xE0) == 0xE0 && (b1 & 0x06) == 0x02
                    && ((b1 >> 3) & 3) != 1 && index > 0 && index < 15) {
                return (((b1 >> 3) & 3) == 3 ? mpeg1 : mpeg2)[index - 1];
            }
        }
        // Unlike ExoPlayer, data without a recognised header is not an error here; it falls back
        // to 128 kbit/s.
        return 128;
    }
}
