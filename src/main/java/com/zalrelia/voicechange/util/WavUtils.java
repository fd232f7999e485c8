package com.zalrelia.voicechange.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 16-bit PCM WAV reading and writing, and band-limited resampling, for the voice engine
 * (EffectUtils), the MP3 converter and the recorder.
 */
public class WavUtils {

    /**
     * A decoded WAV: samples are mono (several channels are averaged), in 16-bit units.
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
        /** Bytes of PCM data; -1 when the header gives no usable length (read to the end). */
        public long dataLength;
    }

    /**
     * Reads the header up to the start of the "data" chunk, so that the stream is left at the first
     * sample. Only integer PCM (format 1, or WAVE_FORMAT_EXTENSIBLE) is accepted.
     */
    public static Header readHeader(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] id = new byte[4];
        din.readFully(id);
        if (!"RIFF".equals(new String(id, "US-ASCII"))) {
            throw new IOException("not a RIFF file");
        }
        readIntLE(din);
        din.readFully(id);
        if (!"WAVE".equals(new String(id, "US-ASCII"))) {
            throw new IOException("not a WAVE file");
        }
        Header header = null;
        while (true) {
            din.readFully(id);
            String chunk = new String(id, "US-ASCII");
            long size = readIntLE(din) & 0xffffffffL;
            if ("fmt ".equals(chunk)) {
                int format = readShortLE(din);
                header = new Header();
                header.channels = readShortLE(din);
                header.sampleRate = readIntLE(din);
                readIntLE(din);                 // byte rate
                readShortLE(din);               // block align
                header.bitsPerSample = readShortLE(din);
                skipFully(din, size - 16 + (size & 1));
                if (format != 1 && format != 0xfffe) {
                    throw new IOException("unsupported WAV format " + format);
                }
            } else if ("data".equals(chunk)) {
                if (header == null) {
                    throw new IOException("WAV data before fmt chunk");
                }
                header.dataLength = (size == 0 || size == 0xffffffffL) ? -1 : size;
                return header;
            } else {
                skipFully(din, size + (size & 1));
            }
        }
    }

    /**
     * Reads a 16-bit PCM WAV file into mono samples.
     */
    public static Wav read(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            Header header = readHeader(in);
            if (header.bitsPerSample != 16 || header.channels < 1) {
                throw new IOException("only 16-bit PCM WAV is supported");
            }
            int channels = header.channels;
            long available = new File(path).length();
            long length = header.dataLength < 0 ? available : Math.min(header.dataLength, available);
            int frames = (int) (length / (2L * channels));
            float[] samples = new float[frames];
            byte[] buffer = new byte[4096 * channels];
            int frame = 0;
            int pending = 0;
            int read;
            while (frame < frames && (read = in.read(buffer, pending, buffer.length - pending)) != -1) {
                int total = pending + read;
                int frameBytes = 2 * channels;
                int whole = total / frameBytes;
                for (int i = 0; i < whole && frame < frames; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        int p = i * frameBytes + c * 2;
                        sum += (short) ((buffer[p] & 0xff) | (buffer[p + 1] << 8));
                    }
                    samples[frame++] = channels == 1 ? sum : (float) sum / channels;
                }
                pending = total - whole * frameBytes;
                System.arraycopy(buffer, whole * frameBytes, buffer, 0, pending);
            }
            if (frame < frames) {
                float[] shorter = new float[frame];
                System.arraycopy(samples, 0, shorter, 0, frame);
                samples = shorter;
            }
            return new Wav(header.sampleRate, samples);
        } finally {
            in.close();
        }
    }

    /**
     * Writes mono samples (16-bit units, clamped) as a 16-bit PCM WAV file.
     */
    public static void write(String path, float[] samples, int sampleRate) throws IOException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
        try {
            writeHeader(out, samples.length * 2L, sampleRate, 1, 16);
            byte[] buffer = new byte[8192];
            int n = 0;
            for (float v : samples) {
                short s = toShort(v);
                buffer[n++] = (byte) (s & 0xff);
                buffer[n++] = (byte) ((s >> 8) & 0xff);
                if (n == buffer.length) {
                    out.write(buffer, 0, n);
                    n = 0;
                }
            }
            out.write(buffer, 0, n);
        } finally {
            out.close();
        }
    }

    /**
     * Writes the 44-byte RIFF/WAVE header of a PCM data chunk of dataLength bytes.
     */
    public static void writeHeader(OutputStream out, long dataLength, int sampleRate, int channels, int bitsPerSample) throws IOException {
        int blockAlign = channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putIntLE(header, 4, dataLength + 36);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putIntLE(header, 16, 16);
        putShortLE(header, 20, 1);
        putShortLE(header, 22, channels);
        putIntLE(header, 24, sampleRate);
        putIntLE(header, 28, (long) sampleRate * blockAlign);
        putShortLE(header, 32, blockAlign);
        putShortLE(header, 34, bitsPerSample);
        putAscii(header, 36, "data");
        putIntLE(header, 40, dataLength);
        out.write(header, 0, 44);
    }

    /**
     * Rounds and clamps a sample to 16 bits.
     */
    public static short toShort(float v) {
        int i = Math.round(v);
        if (i > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        }
        if (i < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return (short) i;
    }

    /**
     * Band-limited resampling (windowed sinc): reads the input at step input samples per output
     * sample, so a step of 2 halves the length and doubles every frequency. Content that would
     * fold over the new Nyquist frequency is filtered out first.
     *
     * @param outLength number of output samples
     */
    public static float[] resample(float[] in, double step, int outLength) {
        float[] out = new float[Math.max(0, outLength)];
        if (in.length == 0) {
            return out;
        }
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

    private static int readIntLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        return b0 | (b1 << 8);
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() == -1) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putIntLE(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    private static void putShortLE(byte[] b, int offset, int value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
    }
}
