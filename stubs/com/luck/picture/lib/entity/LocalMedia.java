/*
 * Stand-in for com.luck.picture.lib.entity.LocalMedia (not served by any registry), written from how
 * this app calls it.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * One chosen file: its path, its media type (PictureConfig.TYPE_*) and, when the selection asked
 * for compression, the path of the compressed copy. Serializable so it travels in an Intent.
 */
public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;
    private final int pictureType;
    private String compressPath;

    public LocalMedia(String path, int pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    /** The original file. */
    public String getPath() {
        return path;
    }

    public int getPictureType() {
        return pictureType;
    }

    /** The compressed JPEG copy, or null if none was made. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
