/*
 * Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector v2; not served by any registry),
 * written from how this app calls it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the picture selector: opens the picker (gallery or camera) through a
 * PictureSelectionModel, previews chosen images, plays a video or audio file, and reads the
 * picker's result. All screens are PictureSelectorActivity.
 */
public final class PictureSelector {

    private final Activity mActivity;
    private int mThemeId;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The theme (a style resource) of the screens opened from here. */
    public PictureSelector themeStyle(int themeId) {
        mThemeId = themeId;
        return this;
    }

    /** Picks files of mimeType (PictureMimeType.ofImage()) from the device's images. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, PictureSelectorActivity.MODE_GALLERY, mimeType, mThemeId);
    }

    /** Takes one picture with the device's camera app. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, PictureSelectorActivity.MODE_CAMERA, mimeType, mThemeId);
    }

    /** Shows the images of medias, starting at position. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Intent intent = newIntent(PictureSelectorActivity.MODE_PREVIEW);
        intent.putExtra(PictureSelectorActivity.EXTRA_MEDIA_LIST, new ArrayList<>(medias));
        intent.putExtra(PictureSelectorActivity.EXTRA_POSITION, position);
        mActivity.startActivity(intent);
    }

    /** Plays a video file. */
    public void externalPictureVideo(String path) {
        mActivity.startActivity(newIntent(PictureSelectorActivity.MODE_PLAY).putExtra(PictureSelectorActivity.EXTRA_PATH, path));
    }

    /** Plays an audio file. */
    public void externalPictureAudio(String path) {
        mActivity.startActivity(newIntent(PictureSelectorActivity.MODE_PLAY).putExtra(PictureSelectorActivity.EXTRA_PATH, path));
    }

    private Intent newIntent(int mode) {
        return new Intent(mActivity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MODE, mode)
                .putExtra(PictureSelectorActivity.EXTRA_THEME, mThemeId);
    }

    /** The files chosen in the picker, from its result Intent (empty if there are none). */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable result = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result != null) {
                return (List<LocalMedia>) result;
            }
        }
        return new ArrayList<>();
    }
}
