/*
 * Reports and clears the app's cache. It walks the internal and external cache directories
 * recursively and either sums their file lengths into one readable figure or deletes their
 * contents, leaving the two top directories in place.
 */
package com.zenlezo.lzb.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs).
 */
public class CacheDataManager {

    /**
     * Total size as text with two decimals, e.g. "0.00KB", "1.25MB", "1.02GB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Units step by 1024. For example, 1572864 bytes give 1536 KB, which is not under 1024, so
        // the result is 1.5 MB, returned as "1.50MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return format(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return format(mb) + "MB";
        }
        return format(mb / 1024) + "GB";
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static String format(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static long getFolderSize(File file) {
        // A null or missing directory, such as an unavailable external cache, counts as zero
        // bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles gives null for a non-directory or on an I/O error, and then nothing is
        // deleted.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subdirectories are emptied first because File.delete fails on a directory that still
            // has entries.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
