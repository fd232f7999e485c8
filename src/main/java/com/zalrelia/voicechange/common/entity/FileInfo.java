package com.zalrelia.voicechange.common.entity;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;
import java.util.Objects;

/**
 * A saved voice of the "my voices" folder. An instance also serves as the folder filter
 * (fileFilter: the .mp3 files) and as the comparator of the list (newest first).
 */
public class FileInfo implements Comparator<FileInfo> {

    /**
     * Accepts the saved voices (.mp3 files); the transient .wav of a save in progress is skipped.
     */
    public FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile() && file.getName().toLowerCase().endsWith(".mp3");
        }
    };

    private String name;
    private String path;
    private long lastModified;
    /**
     * Seconds left of the float window countdown of this item; 0 = none.
     */
    private int delayTime;

    public FileInfo() {
    }

    public FileInfo(String name, String path, long lastModified) {
        this.name = name;
        this.path = path;
        this.lastModified = lastModified;
    }

    /**
     * Newest first.
     */
    @Override
    public int compare(FileInfo a, FileInfo b) {
        return Long.compare(b.lastModified, a.lastModified);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Two FileInfo are the same voice when their paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FileInfo && Objects.equals(path, ((FileInfo) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
