package com.zalrelia.voicechange.widget.recorder;

import android.content.Context;

import com.zalrelia.voicechange.util.WavUtils;

import java.io.Closeable;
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

    private static final String MY_VOICES_FOLDER = "my_voices";

    private FileUtil() {
    }

    /**
     * The folder of temp.pcm and temp.wav: the external cache folder, or the internal one when
     * external storage is not available. It exists when this returns.
     */
    public static File getCacheRootFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The folder of the saved voices, under the app's external files folder (internal one when
     * external storage is not available). It exists when this returns.
     */
    public static File getMyVoicesFolder(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, MY_VOICES_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies the raw PCM at pcmPath into a WAV at wavPath (44-byte header, 16-bit mono at the
     * recording rate). Synchronous. A missing PCM file gives false and no WAV.
     *
     * @param deletePcm delete the PCM file after a successful copy
     */
    public static boolean makePCMFileToWAVFile(String pcmPath, String wavPath, boolean deletePcm) {
        File pcmFile = new File(pcmPath);
        if (!pcmFile.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(pcmFile);
            out = new FileOutputStream(wavPath);
            long dataLength = pcmFile.length();
            WavUtils.writeHeader(out, dataLength, RecordThread.SAMPLE_RATE, 1, 16);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (deletePcm) {
            pcmFile.delete();
        }
        return true;
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left at that path.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
