package com.zenlezo.lzb.utils;

import com.always.library.Http.callback.GenericsCallback;

/**
 * The app's callback type for server requests: a GenericsCallback whose T (the bean the JSON
 * reply is parsed into) is given by each anonymous subclass.
 */
public abstract class MyGenericsCallback<T> extends GenericsCallback<T> {
}
