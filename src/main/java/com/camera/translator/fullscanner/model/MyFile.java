/*
 * Immutable record of a file listed by FileFragment: display name, full path, size in bytes and
 * the matched suffix.
 */
package com.camera.translator.fullscanner.model;

/**
 * A file found on storage; fileType is its extension with the leading dot, e.g. ".pdf".
 */
public class MyFile {
    private String name, path, fileType;
    /**
     * The size in bytes as File.length reports it. File.length returns 0 when the length cannot be
     * read.
     */
    private long size;

    public MyFile(String name, String path, long size, String fileType) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getFileType() {
        return fileType;
    }
}
