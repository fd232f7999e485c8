package com.zalrelia.voicechange.util;

import android.media.MediaPlayer;

import com.zalrelia.voicechange.common.entity.FileInfo;

/**
 * Plays one sound (a local path or a URL) once with MediaPlayer. The listener hears on the thread
 * that called play() (MediaPlayer's), and never after release().
 */
public class SoundPlayer {

    private final String path;
    private final Object source;

    private MediaPlayer mediaPlayer;
    private OnPlayStateChangeListener listener;
    private boolean playing;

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
        playing = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            mp.start();
            listener.onPlayStart();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) return;
            playing = false;
            listener.onPlayEnd();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) fail(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        L.e("SoundPlayer", "cannot play " + path + ": " + e);
        playing = false;
        listener.onPlayError(e);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops and frees the player.
     */
    public void release() {
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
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
