package com.zalrelia.voicechange.util;

public class FileUtils {

    /**
     * The file name without its last extension: "a.b.mp3" → "a.b"; a name without a dot is
     * returned as it is.
     */
    public static String getFileNameNoEx(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
