// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.exception;

/** A failed request: an HTTP error status or an I/O error. */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
