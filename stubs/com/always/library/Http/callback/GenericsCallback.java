/** Stand-in for com.always.library's GenericsCallback (not served by any registry): parses a JSON body into T with fastjson. */
package com.always.library.Http.callback;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result callback of a request. T is read from the type argument the concrete (usually anonymous)
 * subclass gives, e.g. {@code new GenericsCallback<User_bean>(){...}}.
 */
public abstract class GenericsCallback<T> {

    /** Called on the main thread for network failures, non-2xx answers and unparsable bodies. */
    public abstract void onError(Call call, Exception e, int id);

    /** Called on the main thread with the parsed body. */
    public abstract void onResponse(T response, int id);

    /** Reads the body and parses it into T; runs on the network thread. */
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return JSON.parseObject(response.body().string(), resultType());
    }

    private Type resultType() {
        Class<?> c = getClass();
        while (c != null && c != GenericsCallback.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                Type raw = p.getRawType();
                Type arg = p.getActualTypeArguments()[0];
                if (raw instanceof Class && GenericsCallback.class.isAssignableFrom((Class<?>) raw)
                        && (arg instanceof Class || arg instanceof ParameterizedType)) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        throw new IllegalStateException("no type argument for " + getClass().getName());
    }
}
