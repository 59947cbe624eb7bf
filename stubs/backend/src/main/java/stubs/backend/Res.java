// Stand-in for the app's backend (in memory, for the tests and the start): the reply envelopes the app parses.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Envelopes. ResponseMsg&lt;T&gt;: {code, msg, t}, 1000 = success. PageBean&lt;T&gt;: {dataList, pageCount}.
 * BasicData: {code, msg}. A failure that the app's models must see as a failed request (loopj
 * onFailure) is an HTTP error whose body carries the message in every shape the screens read
 * (top-level code/msg for BasicData, "data" for ResponseData, "basicDatas" for entities).
 */
public final class Res {
    static final Gson GSON = new Gson();

    /** A reply with its own HTTP status and content type. */
    public static final class Reply {
        final int status;
        final Object body;
        final String type;

        Reply(int status, Object body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public static Object ok(Object t) {
        JsonObject o = msg(1000, "成功");
        o.add("t", GSON.toJsonTree(t));
        return o;
    }

    /** ResponseMsg/BasicData with a failure code, HTTP 200. */
    public static Object fail(int code, String msg) {
        return msg(code, msg);
    }

    /** BasicData {code, msg}, HTTP 200. */
    public static JsonObject msg(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static Object done(String msg) {
        return msg(1000, msg);
    }

    /** A failed request (HTTP 400); msg is the last value so screens that cut it from the raw text find it. */
    public static Object error(int code, String msg) {
        JsonObject o = msg(code, msg);
        o.add("data", msg(code, msg));
        o.add("basicDatas", msg(code, msg));
        return new Reply(400, o, "application/json");
    }

    /** What the models read as "log in again". */
    public static Object unauthorized() {
        return new Reply(401, "401 Android Toast: 请重新登录", "text/plain");
    }

    /** Plain text (file ids, URLs, counters). */
    public static Object text(Object s) {
        return new Reply(200, String.valueOf(s), "text/plain");
    }

    /** Raw bytes (pictures, recordings). */
    public static Object bytes(byte[] b, String type) {
        return new Reply(200, b, type);
    }

    /** PageBean: the 1-based page of rows, with the number of pages. */
    public static Object page(List<?> rows, int pageNum, int pageSize) {
        JsonObject o = new JsonObject();
        o.add("dataList", slice(rows, pageNum, pageSize));
        int count = (rows.size() + pageSize - 1) / pageSize;
        o.addProperty("pageCount", count);
        o.addProperty("pageNum", Math.max(pageNum, 1));
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", rows.size());
        return o;
    }

    /** The 1-based page of rows as a bare list. */
    public static JsonArray slice(List<?> rows, int pageNum, int pageSize) {
        JsonArray a = new JsonArray();
        int from = (Math.max(pageNum, 1) - 1) * pageSize;
        for (int k = from; k < rows.size() && k < from + pageSize; k++) a.add(GSON.toJsonTree(rows.get(k)));
        return a;
    }
}
