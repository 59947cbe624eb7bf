// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

/** Sends requests and downloads files in the background; see HttpHandler. */
public class HttpUtils {

    /** Answers the response body as a String. */
    public HttpHandler<String> send(HttpMethod method, String url, RequestParams params,
            RequestCallBack<String> callBack) {
        return HttpHandler.start(method.name(), url, params, null, false, callBack);
    }

    /**
     * Downloads url into target. With autoResume an existing target is continued with a Range
     * request; a server answering 416 fails with "maybe the file has downloaded completely".
     * autoRename is not acted on: the callers that set it expect the result under target's name.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        return HttpHandler.start("GET", url, null, new File(target), autoResume, callBack);
    }
}
