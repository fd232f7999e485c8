package com.zalrelia.voicechange.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.zalrelia.voicechange.common.entity.FileInfo;

/**
 * Plays one sound (a local path or a URL) once with MediaPlayer. The listener is called on the main
 * thread, and never after release().
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private final String path;
    private final Object source;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private OnPlayStateChangeListener listener;
    private boolean playing;
    private boolean released;

    public SoundPlayer(String path) {
        this.path = path;
        this.source = path;
    }

    public SoundPlayer(FileInfo fileInfo) {
        this.path = fileInfo.getPath();
        this.source = fileInfo;
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares asynchronously and starts; onPlayStart once it sounds, onPlayEnd at the end,
     * onPlayError when it cannot play. isPlaying() is true from this call on.
     */
    public void play() {
        if (released || mediaPlayer != null) return;
        playing = true;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (released || mp != mediaPlayer) return;
                    try {
                        mp.start();
                    } catch (Exception e) {
                        fail(e);
                        return;
                    }
                    dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onPlayStart();
                        }
                    });
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (released || mp != mediaPlayer) return;
                    playing = false;
                    dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onPlayEnd();
                        }
                    });
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (released || mp != mediaPlayer) return true;
                    fail(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
                    return true;
                }
            });
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(final Exception e) {
        L.e(TAG, "cannot play " + path + ": " + e);
        playing = false;
        dispatch(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPlayError(e);
            }
        });
    }

    /**
     * Runs a callback on the main thread, unless the player was released meanwhile.
     */
    private void dispatch(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) callback.run();
            }
        });
    }

    public boolean isPlaying() {
        return playing && !released;
    }

    /**
     * Stops and frees the player; later calls do nothing.
     */
    public void release() {
        if (released) return;
        released = true;
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
                // not started yet
            }
            try {
                player.release();
            } catch (Exception ignored) {
            }
        }
    }

    public String getPath() {
        return path;
    }

    /**
     * What the player was made from: the FileInfo, or the path string.
     */
    public Object getSource() {
        return source;
    }

    public interface OnPlayStateChangeListener {
        void onPlayStart();

        void onPlayEnd();

        void onPlayError(Exception e);
    }
}
