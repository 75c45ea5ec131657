package com.zenlezo.lzb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences helper. init remembers the app's preferences file for getString/put;
 * getBean/putBean keep a Serializable object Base64-encoded in a named preferences file.
 */
public class SharedUtils {

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key or the stored text cannot be read back.
     */
    public static Object getBean(Context context, String key, String fileName) {
        String text = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putBean(Context context, String key, Serializable bean, String fileName) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            out.close();
            String text = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, text).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
