// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.http;

/** A finished request's result: the body as a String, or the downloaded File. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
