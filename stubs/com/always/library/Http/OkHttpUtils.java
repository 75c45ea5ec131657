/** Stand-in for com.always.library's OkHttpUtils (not served by any registry): entry point of the request builders. */
package com.always.library.Http;

import okhttp3.OkHttpClient;

/**
 * Starts form POST and GET requests. Every request runs on one shared OkHttp client.
 */
public class OkHttpUtils {

    static final OkHttpClient CLIENT = new OkHttpClient();

    /** A POST whose params are sent as form fields. */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /** A GET whose params are added to the query string. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }
}
