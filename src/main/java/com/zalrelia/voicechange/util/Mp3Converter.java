package com.zalrelia.voicechange.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * WAV to MP3 with the LAME port jump3r. Note: jump3r takes javax.sound.sampled.AudioFormat, which
 * the JVM has and Android does not.
 */
public class Mp3Converter {

    private static final String TAG = "Mp3Converter";

    /**
     * Synchronous: encodes the 16-bit mono WAV at wavPath into a mono MP3 at mp3Path, resampled to
     * sampleRate (an MP3 rate: 8000 .. 48000). On failure it logs.
     *
     * @param channels 1 (the voice is mono)
     * @param quality  LAME quality, 0 (best, slowest) .. 9 (fastest); 5 is LAME's default
     */
    public static void convert(String wavPath, String mp3Path, int sampleRate, int channels, int quality) {
        try {
            WavUtils.Wav wav = WavUtils.read(wavPath);
            byte[] pcm = WavUtils.pcm(WavUtils.resample(wav.samples, wav.sampleRate, sampleRate));
            LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, 16, 1, true, false),
                    LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_MONO, quality, false);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3Path))) {
                byte[] mp3 = new byte[encoder.getMP3BufferSize()];
                int chunk = encoder.getPCMBufferSize();
                for (int offset = 0; offset < pcm.length; offset += chunk) {
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), mp3));
                }
                out.write(mp3, 0, encoder.encodeFinish(mp3));
            } finally {
                encoder.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "convert failed", e);
        }
    }
}
