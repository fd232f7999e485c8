package com.zalrelia.voicechange.widget.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.zalrelia.voicechange.util.WebrtcProcessor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone (16-bit mono PCM at SAMPLE_RATE) into a raw PCM file, which is overwritten
 * at start. Every buffer goes through WebrtcProcessor.processNoise before it is written, and its
 * level (10 * log10 of the mean square, about 0..90) is sent to the handler as a Double in
 * Message.obj. quit() returns only when the file is complete and closed.
 */
public class RecordThread extends Thread {

    private static final String TAG = "RecordThread";

    /** Same rate as WebrtcProcessor.init(32000) in the callers. */
    public static final int SAMPLE_RATE = 32000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    /** 40 ms: four of the suppressor's 10 ms frames. */
    private static final int READ_BYTES = BYTES_PER_SECOND / 25;

    private final File outFile;
    private final Handler handler;
    private volatile boolean running = true;
    private boolean denoise = true;

    public RecordThread(File outFile, Handler handler) {
        super("RecordThread");
        this.outFile = outFile;
        this.handler = handler;
    }

    @Override
    public void run() {
        OutputStream out = null;
        AudioRecord audioRecord = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outFile, false));
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = Math.max(minBufferSize, READ_BYTES * 4);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "AudioRecord not initialized");
                return;
            }
            audioRecord.startRecording();

            byte[] buffer = new byte[READ_BYTES];
            long startTime = System.nanoTime();
            long recordedBytes = 0;
            while (running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    Log.e(TAG, "AudioRecord.read: " + read);
                    break;
                }
                if (read == 0) {
                    pause(10);
                    continue;
                }
                byte[] data = buffer;
                if (read != buffer.length) {
                    data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                }
                denoise(data);
                out.write(data, 0, read);
                sendVolume(data, read);

                // A real microphone blocks in read(); a source that answers at once is kept to
                // real time.
                recordedBytes += read;
                long ahead = recordedBytes * 1000 / BYTES_PER_SECOND - (System.nanoTime() - startTime) / 1000000L;
                if (ahead > 0 && running) {
                    pause(ahead);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "record failed", e);
        } catch (RuntimeException e) {
            Log.e(TAG, "record failed", e);
        } finally {
            if (audioRecord != null) {
                try {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                } catch (IllegalStateException e) {
                    Log.e(TAG, "stop failed", e);
                }
                audioRecord.release();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
    }

    private void denoise(byte[] data) {
        if (!denoise) {
            return;
        }
        try {
            WebrtcProcessor.processNoise(data);
        } catch (UnsatisfiedLinkError e) {
            // No native library: keep recording without noise suppression.
            Log.e(TAG, "noise suppression unavailable: " + e.getMessage());
            denoise = false;
        }
    }

    // wall clock sleep (SystemClock is simulated under Robolectric)
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void sendVolume(byte[] data, int length) {
        if (handler == null) {
            return;
        }
        int samples = length / 2;
        if (samples == 0) {
            return;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double mean = sum / samples;
        double volume = mean < 1 ? 0 : 10 * Math.log10(mean);
        handler.sendMessage(handler.obtainMessage(0, volume));
    }

    /**
     * Stops recording and waits until the file is closed. Safe to call more than once.
     */
    public void quit() {
        running = false;
        if (Thread.currentThread() != this) {
            try {
                join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
