package com.zalrelia.voicechange.widget.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.zalrelia.voicechange.util.WavUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams a recording through an AudioTrack until its end or quit(). A WAV file is played in the
 * format of its header (16-bit PCM); any other file is taken as the recorder's raw PCM (16-bit mono
 * at RecordThread.SAMPLE_RATE).
 */
public class PlayerThread extends Thread {

    private static final String TAG = "PlayerThread";

    private final File file;
    private volatile boolean running = true;

    public PlayerThread(File file) {
        super("PlayerThread");
        this.file = file;
    }

    @Override
    public void run() {
        InputStream in = null;
        AudioTrack track = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int sampleRate = RecordThread.SAMPLE_RATE;
            int channels = 1;
            if (file.getName().toLowerCase().endsWith(".wav")) {
                WavUtils.Header header = WavUtils.readHeader(in);
                if (header.bitsPerSample != 16) {
                    Log.e(TAG, "only 16-bit PCM can be played: " + file);
                    return;
                }
                sampleRate = header.sampleRate;
                channels = header.channels;
            }
            int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = Math.max(minBufferSize, sampleRate * channels * 2 / 10);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e(TAG, "AudioTrack not initialized");
                return;
            }
            track.play();
            int frameBytes = 2 * channels;
            byte[] buffer = new byte[frameBytes * 1024];
            int pending = 0;
            int read;
            while (running && (read = in.read(buffer, pending, buffer.length - pending)) != -1) {
                int total = pending + read;
                int whole = total - total % frameBytes;
                if (whole > 0) {
                    track.write(buffer, 0, whole);
                }
                pending = total - whole;
                System.arraycopy(buffer, whole, buffer, 0, pending);
            }
        } catch (IOException e) {
            Log.e(TAG, "play failed", e);
        } catch (RuntimeException e) {
            Log.e(TAG, "play failed", e);
        } finally {
            if (track != null) {
                try {
                    if (!running) {
                        track.pause();
                        track.flush();
                    }
                    track.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "stop failed", e);
                }
                track.release();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Ends the playback; the thread releases the AudioTrack and finishes.
     */
    public void quit() {
        running = false;
    }
}
