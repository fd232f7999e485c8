package com.zalrelia.voicechange.common.entity;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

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
     * Newest first; equal times by name.
     */
    @Override
    public int compare(FileInfo a, FileInfo b) {
        int byTime = Long.compare(b.lastModified, a.lastModified);
        if (byTime != 0) return byTime;
        String an = a.name == null ? "" : a.name;
        String bn = b.name == null ? "" : b.name;
        return an.compareTo(bn);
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
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileInfo that = (FileInfo) o;
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FileInfo{name='" + name + "', path='" + path + "', lastModified=" + lastModified + "}";
    }
}
