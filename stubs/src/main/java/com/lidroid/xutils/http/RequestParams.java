// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Request headers and body fields; a File field makes the body multipart. */
public class RequestParams {
    final List<String[]> headers = new ArrayList<String[]>();
    final List<Object[]> body = new ArrayList<Object[]>();

    public void addHeader(String name, String value) {
        headers.add(new String[] {name, value});
    }

    public void addBodyParameter(String name, String value) {
        body.add(new Object[] {name, value});
    }

    public void addBodyParameter(String name, File file) {
        body.add(new Object[] {name, file});
    }
}
