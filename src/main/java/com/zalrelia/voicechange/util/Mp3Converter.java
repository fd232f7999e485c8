package com.zalrelia.voicechange.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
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
     * Synchronous: encodes the 16-bit WAV at wavPath into an MP3 at mp3Path, resampled to sampleRate
     * (an MP3 rate: 8000 .. 48000). On failure it logs, and a partly written MP3 is deleted.
     *
     * @param channels 1 for mono; 2 writes the (mono) voice on both channels
     * @param quality  LAME quality, 0 (best, slowest) .. 9 (fastest); 5 is LAME's default
     */
    public static void convert(String wavPath, String mp3Path, int sampleRate, int channels, int quality) {
        OutputStream out = null;
        boolean ok = false;
        try {
            WavUtils.Wav wav = WavUtils.read(wavPath);
            float[] samples = WavUtils.resample(wav.samples, wav.sampleRate, sampleRate);
            int outChannels = channels == 2 ? 2 : 1;
            byte[] pcm = new byte[samples.length * 2 * outChannels];
            int p = 0;
            for (float v : samples) {
                short s = WavUtils.toShort(v);
                for (int c = 0; c < outChannels; c++) {
                    pcm[p++] = (byte) (s & 0xff);
                    pcm[p++] = (byte) ((s >> 8) & 0xff);
                }
            }

            AudioFormat format = new AudioFormat(sampleRate, 16, outChannels, true, false);
            LameEncoder encoder = new LameEncoder(format, LameEncoder.BITRATE_AUTO,
                    outChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                    Math.max(0, Math.min(9, quality)), false);
            try {
                out = new BufferedOutputStream(new FileOutputStream(mp3Path));
                byte[] mp3 = new byte[encoder.getMP3BufferSize()];
                int chunk = encoder.getPCMBufferSize();
                for (int offset = 0; offset < pcm.length; offset += chunk) {
                    int length = Math.min(chunk, pcm.length - offset);
                    int encoded = encoder.encodeBuffer(pcm, offset, length, mp3);
                    out.write(mp3, 0, encoded);
                }
                int encoded = encoder.encodeFinish(mp3);
                out.write(mp3, 0, encoded);
                ok = true;
            } finally {
                encoder.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "convert failed: " + e.getMessage());
        } catch (RuntimeException e) {
            Log.e(TAG, "convert failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ok = false;
                }
            }
            if (out != null && !ok) {
                new File(mp3Path).delete();
            }
        }
    }
}
