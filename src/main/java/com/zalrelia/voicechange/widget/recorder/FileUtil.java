package com.zalrelia.voicechange.widget.recorder;

import android.content.Context;
import android.util.Log;

import com.zalrelia.voicechange.util.WavUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders of the recorder and the saved voices, and the PCM to WAV copy. The recording format is
 * RecordThread's: 16-bit mono PCM at {@link RecordThread#SAMPLE_RATE} Hz.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The folder of temp.pcm and temp.wav.
     */
    public static File getCacheRootFile(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * The folder of the saved voices. It exists when this returns.
     */
    public static File getMyVoicesFolder(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "my_voices");
        dir.mkdirs();
        return dir;
    }

    /**
     * Copies the raw PCM at pcmPath into a WAV at wavPath (44-byte header, 16-bit mono at the
     * recording rate). Synchronous.
     *
     * @param deletePcm delete the PCM file after a successful copy
     */
    public static void makePCMFileToWAVFile(String pcmPath, String wavPath, boolean deletePcm) {
        File pcmFile = new File(pcmPath);
        try (InputStream in = new FileInputStream(pcmFile); OutputStream out = new FileOutputStream(wavPath)) {
            WavUtils.writeHeader(out, pcmFile.length(), RecordThread.SAMPLE_RATE);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("FileUtil", "no WAV from " + pcmPath, e);
            return;
        }
        if (deletePcm) {
            pcmFile.delete();
        }
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
