// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.exception;

/** A failed database operation. */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
