package com.zalrelia.voicechange.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * WAV to MP3 with the LAME port jump3r, through its own encoder classes (de.sciss.jump3r.mp3).
 */
public class Mp3Converter {

    private static final String TAG = "Mp3Converter";

    /** Samples handed to the encoder at a time. */
    private static final int CHUNK = 4096;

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
            float[] samples = WavUtils.resample(wav.samples, wav.sampleRate, sampleRate);
            Lame lame = lame();
            LameGlobalFlags flags = lame.lame_init();
            flags.num_channels = 1;
            flags.in_samplerate = sampleRate;
            flags.out_samplerate = sampleRate;
            flags.mode = MPEGMode.MONO;
            flags.quality = quality;
            flags.write_id3tag_automatic = false;
            if (lame.lame_init_params(flags) < 0) {
                throw new IllegalArgumentException("LAME refuses " + sampleRate + " Hz");
            }
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3Path))) {
                byte[] mp3 = new byte[Lame.LAME_MAXMP3BUFFER];
                int[] pcm = new int[CHUNK];
                for (int offset = 0; offset < samples.length; offset += CHUNK) {
                    int n = Math.min(CHUNK, samples.length - offset);
                    for (int i = 0; i < n; i++) {
                        // 16-bit samples in the top half of an int, as LAME takes them
                        pcm[i] = WavUtils.toShort(samples[offset + i]) << 16;
                    }
                    out.write(mp3, 0, lame.lame_encode_buffer_int(flags, pcm, pcm, n, mp3, 0, mp3.length));
                }
                out.write(mp3, 0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
            } finally {
                lame.lame_close(flags);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "convert failed", e);
        }
    }

    /**
     * A LAME encoder with its modules wired to each other.
     */
    private static Lame lame() {
        Lame lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets presets = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);
        return lame;
    }
}
