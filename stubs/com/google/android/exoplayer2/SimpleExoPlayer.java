/*
 * Stand-in for ExoPlayer r2's SimpleExoPlayer (not served by the registries), with the members this
 * app calls. It decodes and draws nothing: prepare() reads the source (a file, or the whole HTTP
 * stream) off the main thread to learn its length, counted as BYTES_PER_SECOND bytes a second of
 * media. It goes IDLE -> BUFFERING -> READY, moves its position on the main looper's clock while
 * playing, and reaches ENDED at the end. A source that can't be read, or is empty, is a source error.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.schedulers.Schedulers;

public class SimpleExoPlayer {

    public static final int BYTES_PER_SECOND = 8192;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long duration;
    /** The position at uptime {@code since}; it moves on from there while playing. */
    private long position;
    private long since;
    /** Raised by each prepare, stop and release, so a late read of an older source is dropped. */
    private int generation;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = duration;
            setState(Player.STATE_ENDED);
        }
    };

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(final ExtractorMediaSource source) {
        final int current = ++generation;
        handler.removeCallbacks(end);
        position = 0;
        duration = 0;
        setState(Player.STATE_BUFFERING);
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    length = read(source.getUri(), source.getDataSourceFactory().getUserAgent());
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (current == generation) {
                                for (Player.EventListener listener : listeners) {
                                    listener.onPlayerError(ExoPlaybackException.createForSource(e));
                                }
                                setState(Player.STATE_IDLE);
                            }
                        }
                    });
                    return;
                }
                // The duration comes from the byte count, not from the container as in ExoPlayer:
                // 81920 bytes at 8192 a second gives 81920 * 1000 / 8192 = 10000 ms.
                final long mediaMillis = length * 1000 / BYTES_PER_SECOND;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == generation) {
                            duration = mediaMillis;
                            for (Player.EventListener listener : listeners) {
                                listener.onTracksChanged(new TrackGroupArray(1), new TrackSelectionArray(1));
                            }
                            setState(Player.STATE_READY);
                        }
                    }
                });
            }
        });
    }

    private static long read(Uri uri, String userAgent) throws IOException {
        String scheme = uri.getScheme();
        long length = 0;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            // Reads the whole HTTP body before the player can reach READY, only to count its
            // bytes; ExoPlayer instead buffers a stream progressively and plays while loading.
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    length += read;
                }
            } finally {
                connection.disconnect();
            }
        } else {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new FileNotFoundException(uri.toString());
            }
            length = file.length();
        }
        if (length <= 0) {
            throw new IOException("No media in " + uri);
        }
        return length;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            position = getCurrentPosition();
            since = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            scheduleEnd();
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, Math.min(positionMs, duration));
        since = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public long getCurrentPosition() {
        if (isAdvancing()) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - since);
        }
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public int getBufferedPercentage() {
        // Buffering is all or nothing here, 0 until READY and 100 after, where ExoPlayer reports
        // how far loading has actually got.
        return state == Player.STATE_READY || state == Player.STATE_ENDED ? 100 : 0;
    }

    public void stop() {
        generation++;
        setState(Player.STATE_IDLE);
    }

    public void release() {
        generation++;
        handler.removeCallbacks(end);
        listeners.clear();
        state = Player.STATE_IDLE;
    }

    private boolean isAdvancing() {
        return playWhenReady && state == Player.STATE_READY;
    }

    private void setState(int state) {
        if (this.state != state) {
            position = getCurrentPosition();
            since = SystemClock.uptimeMillis();
            this.state = state;
            scheduleEnd();
            notifyState();
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (isAdvancing()) {
            handler.postDelayed(end, duration - position);
        }
    }

    private void notifyState() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
