package com.zalrelia.voicechange.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 16-bit mono PCM WAV reading and writing (the 44-byte header the app writes), and band-limited
 * resampling, for the voice engine (EffectUtils), the MP3 converter and the recorder.
 */
public class WavUtils {

    /**
     * A decoded WAV: samples in 16-bit units.
     */
    public static class Wav {
        public final int sampleRate;
        public final float[] samples;

        public Wav(int sampleRate, float[] samples) {
            this.sampleRate = sampleRate;
            this.samples = samples;
        }
    }

    /**
     * Format of a WAV file, from its header.
     */
    public static class Header {
        public int sampleRate;
        public int channels;
        public int bitsPerSample;
        /** Bytes of PCM data. */
        public long dataLength;
    }

    /**
     * Reads the 44-byte header, so that the stream is left at the first sample.
     */
    public static Header readHeader(InputStream in) throws IOException {
        byte[] bytes = new byte[44];
        new DataInputStream(in).readFully(bytes);
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        Header header = new Header();
        header.channels = b.getShort(22);
        header.sampleRate = b.getInt(24);
        header.bitsPerSample = b.getShort(34);
        header.dataLength = b.getInt(40) & 0xffffffffL;
        return header;
    }

    /**
     * Reads a 16-bit mono PCM WAV file.
     */
    public static Wav read(String path) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            Header header = readHeader(in);
            byte[] data = new byte[(int) header.dataLength];
            new DataInputStream(in).readFully(data);
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            float[] samples = new float[data.length / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = b.getShort();
            }
            return new Wav(header.sampleRate, samples);
        }
    }

    /**
     * Writes mono samples (16-bit units, clamped) as a 16-bit PCM WAV file.
     */
    public static void write(String path, float[] samples, int sampleRate) throws IOException {
        byte[] pcm = pcm(samples);
        try (OutputStream out = new FileOutputStream(path)) {
            writeHeader(out, pcm.length, sampleRate);
            out.write(pcm);
        }
    }

    /**
     * Writes the 44-byte RIFF/WAVE header of a 16-bit mono PCM data chunk of dataLength bytes.
     */
    public static void writeHeader(OutputStream out, long dataLength, int sampleRate) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (dataLength + 36)).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt((int) dataLength);
        out.write(b.array());
    }

    /**
     * The samples as 16-bit little-endian PCM, rounded and clamped.
     */
    public static byte[] pcm(float[] samples) {
        ByteBuffer b = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : samples) {
            b.putShort(toShort(v));
        }
        return b.array();
    }

    /** The sample rounded and clamped to 16 bits. */
    public static short toShort(float v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
    }

    /**
     * Band-limited resampling (windowed sinc): reads the input at step input samples per output
     * sample, so a step of 2 halves the length and doubles every frequency. Content that would
     * fold over the new Nyquist frequency is filtered out first.
     *
     * @param outLength number of output samples
     */
    public static float[] resample(float[] in, double step, int outLength) {
        float[] out = new float[outLength];
        double cutoff = step > 1 ? 1.0 / step : 1.0;
        double halfWidth = ZERO_CROSSINGS / cutoff;
        double scale = cutoff * KERNEL_STEPS;
        int last = KERNEL.length - 1;
        for (int i = 0; i < out.length; i++) {
            double pos = i * step;
            int from = (int) Math.ceil(pos - halfWidth);
            int to = (int) Math.floor(pos + halfWidth);
            double sum = 0;
            double weights = 0;
            for (int j = from; j <= to; j++) {
                // windowed sinc at |j - pos| (in zero crossings), linearly interpolated from the table
                double p = Math.abs(j - pos) * scale;
                int k = (int) p;
                if (k >= last) {
                    continue;
                }
                double w = KERNEL[k] + (KERNEL[k + 1] - KERNEL[k]) * (p - k);
                weights += w;
                if (j >= 0 && j < in.length) {
                    sum += in[j] * w;
                }
            }
            out[i] = weights == 0 ? 0 : (float) (sum / weights);
        }
        return out;
    }

    /**
     * Resamples from one rate to another, keeping the duration.
     */
    public static float[] resample(float[] in, int fromRate, int toRate) {
        if (fromRate == toRate) {
            return in;
        }
        int outLength = (int) ((long) in.length * toRate / fromRate);
        return resample(in, (double) fromRate / toRate, outLength);
    }

    private static final int ZERO_CROSSINGS = 8;
    private static final int KERNEL_STEPS = 512;
    /** sinc(u) * Blackman window, for u = 0 .. ZERO_CROSSINGS in steps of 1 / KERNEL_STEPS. */
    private static final float[] KERNEL = new float[ZERO_CROSSINGS * KERNEL_STEPS + 2];

    static {
        for (int i = 0; i < KERNEL.length; i++) {
            double u = (double) i / KERNEL_STEPS;
            double sinc = i == 0 ? 1 : Math.sin(Math.PI * u) / (Math.PI * u);
            double t = u / ZERO_CROSSINGS;
            double window = t >= 1 ? 0 : 0.42 + 0.5 * Math.cos(Math.PI * t) + 0.08 * Math.cos(2 * Math.PI * t);
            KERNEL[i] = (float) (sinc * window);
        }
    }
}
