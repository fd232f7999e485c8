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
import java.util.Arrays;

/**
 * Records the microphone (16-bit mono PCM at SAMPLE_RATE) into a raw PCM file, which is overwritten
 * at start. Every buffer goes through WebrtcProcessor.processNoise before it is written, and its
 * level (10 * log10 of the mean square, about 0..90) is sent to the handler as a Double in
 * Message.obj. quit() returns only when the file is complete and closed.
 */
public class RecordThread extends Thread {

    private static final String TAG = "RecordThread";

    /** The rate the callers pass to WebrtcProcessor.init. */
    public static final int SAMPLE_RATE = 32000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    /** 40 ms: four of the suppressor's 10 ms frames. */
    private static final int READ_BYTES = BYTES_PER_SECOND / 25;

    private final File outFile;
    private final Handler handler;
    private volatile boolean running = true;

    public RecordThread(File outFile, Handler handler) {
        super("RecordThread");
        this.outFile = outFile;
        this.handler = handler;
    }

    @Override
    public void run() {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, READ_BYTES * 4));
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile))) {
            audioRecord.startRecording();
            byte[] buffer = new byte[READ_BYTES];
            long startTime = System.nanoTime();
            long recordedBytes = 0;
            while (running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("AudioRecord.read: " + read);
                }
                if (read == 0) {
                    pause(10);
                    continue;
                }
                byte[] data = read == buffer.length ? buffer : Arrays.copyOf(buffer, read);
                WebrtcProcessor.processNoise(data);
                out.write(data);
                sendVolume(data);

                // A real microphone blocks in read(); a source that answers at once is kept to
                // real time (by the wall clock: SystemClock is simulated under Robolectric).
                recordedBytes += read;
                long ahead = recordedBytes * 1000 / BYTES_PER_SECOND - (System.nanoTime() - startTime) / 1000000L;
                if (ahead > 0) {
                    pause(ahead);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record failed", e);
        } finally {
            audioRecord.release();
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void sendVolume(byte[] data) {
        if (handler == null) {
            return;
        }
        double sum = 0;
        for (int i = 0; i < data.length / 2; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double mean = sum / (data.length / 2);
        handler.sendMessage(handler.obtainMessage(0, mean < 1 ? 0 : 10 * Math.log10(mean)));
    }

    /**
     * Stops recording and waits until the file is closed.
     */
    public void quit() {
        running = false;
        try {
            join(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
