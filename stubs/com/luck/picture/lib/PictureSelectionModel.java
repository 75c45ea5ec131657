/*
 * Stand-in for com.luck.picture.lib.PictureSelectionModel (PictureSelector v2; not served by any
 * registry), written from how this app calls it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * The options of one pick, ending in forResult, which opens PictureSelectorActivity.
 */
public class PictureSelectionModel {

    private final Activity mActivity;
    private final Intent mIntent;

    PictureSelectionModel(Activity activity, int mode, int mimeType, int themeId) {
        mActivity = activity;
        mIntent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MODE, mode)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_THEME, themeId)
                .putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE);
    }

    /** Whether the picker offers a preview of each image. */
    public PictureSelectionModel previewImage(boolean enable) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_PREVIEW, enable);
        return this;
    }

    /** PictureConfig.SINGLE (one file) or PictureConfig.MULTIPLE (up to 9). */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    /** Whether each chosen image also gets a compressed JPEG copy (LocalMedia.getCompressPath()). */
    public PictureSelectionModel compress(boolean enable) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, enable);
        return this;
    }

    /** Opens the picker; its result comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
