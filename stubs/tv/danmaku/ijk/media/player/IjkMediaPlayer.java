/*
 * Stand-in for ijkplayer's player (the native player is not available), backed by
 * android.media.MediaPlayer. The static native calls do nothing, and a released player answers
 * queries with "not playing" and 0.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private MediaPlayer player = new MediaPlayer();
    /**
     * prepared turns true only inside the wrapper that setOnPreparedListener installs. If no
     * prepared listener is set before preparation ends, start, seekTo and the queries stay inert
     * in this stub, whereas ijkplayer tracks its prepared state itself, with or without a
     * listener.
     */
    private boolean prepared;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public synchronized long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public synchronized long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public synchronized int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public synchronized void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    public synchronized void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public synchronized void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    @Override
    public synchronized void reset() {
        if (player != null) {
            player.reset();
            prepared = false;
        }
    }

    @Override
    public synchronized void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    @Override
    public synchronized void setDisplay(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public synchronized void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public synchronized void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            synchronized (IjkMediaPlayer.this) {
                prepared = true;
            }
            if (listener != null) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public synchronized void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(IjkMediaPlayer.this, what, extra));
    }

    @Override
    public synchronized void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }
}
