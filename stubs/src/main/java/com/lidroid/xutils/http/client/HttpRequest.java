// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.http.client;

/** Holds the request method names; the app only posts. */
public class HttpRequest {
    public enum HttpMethod { POST }
}
