/** Stand-in for com.always.library's LogUtils (not served by any registry): logging to android.util.Log. */
package com.always.library.Utils;

import android.util.Log;

/**
 * Log shortcuts.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
