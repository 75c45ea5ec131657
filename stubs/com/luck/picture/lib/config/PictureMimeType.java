/*
 * Stand-in for com.luck.picture.lib.config.PictureMimeType (not served by any registry), written
 * from how this app calls it.
 */
package com.luck.picture.lib.config;

/**
 * Media type helpers of the picture selector.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** The image media type, for openGallery/openCamera. */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** Maps a LocalMedia picture type to PictureConfig.TYPE_IMAGE, TYPE_VIDEO or TYPE_AUDIO. */
    public static int pictureToVideo(int pictureType) {
        if (pictureType == PictureConfig.TYPE_VIDEO) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (pictureType == PictureConfig.TYPE_AUDIO) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
