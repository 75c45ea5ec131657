/** Stand-in for com.always.library's RequestCall (not served by any registry): runs a built request. */
package com.always.library.Http;

import android.os.Handler;
import android.os.Looper;

import com.always.library.Http.callback.GenericsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request asynchronously on the shared client. The body is parsed on the network thread;
 * onResponse or onError is then called on the main thread, always with id 0.
 */
public class RequestCall {

    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final GenericsCallback<T> callback) {
        final int id = 0;
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                T result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    result = callback.parseNetworkResponse(response, id);
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                    return;
                } finally {
                    response.close();
                }
                final T parsed = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(parsed, id);
                    }
                });
            }
        });
    }
}
