package com.zenlezo.lzb.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * App-wide helpers: request signing, app name and version, ending the session, dp conversion and
 * the Glide image loaders.
 */
public class TheUtils {

    /**
     * Shared secret appended to every signature; the server checks with the same value.
     */
    public static final String SIGN_KEY = "lzb_5f2a9c7e1d";

    /**
     * Keys sorted ascending, joined as key=value with "&" (null value = empty), then "&key=" +
     * SIGN_KEY, MD5 of the UTF-8 bytes in lower-case hex.
     */
    public static String getSignatureStr(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                sb.append(entry.getValue());
            }
        }
        sb.append("&key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's versionName.
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Ends the session by clearing the stored token; callers open the login screen themselves.
     */
    public static void getstatus(Context context) {
        SharedUtils.put("token", "");
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Centre-cropped image with rounded corners (radius in px), placeholder also shown on error.
     */
    public static void loadRound_CenterCrop_Image(Context context, String url, ImageView imageView, int placeholder, int radius) {
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0))
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadRound_CenterCrop_Image(Context context, String url, ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCornersTransformation(radius, 0));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadCircleCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().circleCrop()).into(imageView);
    }

    public static void loadCircleCrop(Context context, String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void displayCircleImage(Context context, String url, ImageView imageView, int placeholder) {
        loadCircleCrop(context, url, imageView, placeholder);
    }
}
