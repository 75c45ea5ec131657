package com.zenlezo.lzb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text helpers.
 */
public class TimeUtil {

    /**
     * Today as "yyyy年MM月dd日", the form the step rows are stored under.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
    }
}
