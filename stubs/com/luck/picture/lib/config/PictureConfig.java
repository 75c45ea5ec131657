/*
 * Stand-in for com.luck.picture.lib.config.PictureConfig (not served by any registry), written from
 * how this app calls it.
 */
package com.luck.picture.lib.config;

/**
 * Constants of the picture selector.
 */
public final class PictureConfig {

    /** Media types (also what PictureMimeType.ofImage() and LocalMedia.getPictureType() give). */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /** Selection modes: one file, or several (up to 9). */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Result Intent extra: the chosen files, an ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
