package com.zenlezo.lzb.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the WeChat API calls.
 */
public class NetworkUtil {

    /**
     * GETs url on a new thread and sends the handler a message with the given what whose data
     * holds the body under "result". Nothing is sent when the request fails.
     */
    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();

                    Message msg = handler.obtainMessage(what);
                    Bundle data = new Bundle();
                    data.putString("result", out.toString("UTF-8"));
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
