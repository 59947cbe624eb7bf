// Stand-in for the app's backend (in memory, for the tests and the start): one request's parameters.
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

/** The parameters of one action call: query string, urlencoded or multipart body, and the auth header. */
public final class Req {
    public final String module, action;
    final Map<String, String> params;
    final Map<String, File> files;
    final String auth;

    Req(String module, String action, Map<String, String> params, Map<String, File> files, String auth) {
        this.module = module;
        this.action = action;
        this.params = params;
        this.files = files;
        this.auth = auth;
    }

    /** The parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The first of these parameters that is present and not blank, else null. */
    public String any(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.trim().isEmpty() && !v.equals("null")) return v.trim();
        }
        return null;
    }

    public int intParam(String name) {
        return (int) longParam(name);
    }

    public long longParam(String name) {
        return (long) doubleParam(name);
    }

    public double doubleParam(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean has(String name) {
        return any(name) != null;
    }

    /** An uploaded file part, or null. */
    public File file(String name) {
        return files.get(name);
    }

    /** Any uploaded file part, or null. */
    public File anyFile() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    /** The user row named by the auth header, or null when absent or invalid. */
    public JsonObject me() {
        return Backend.userByAuth(auth);
    }

    /** The user row named by the uid parameter (or another given one), else the auth user. */
    public JsonObject user(String... names) {
        String uid = any(names.length == 0 ? new String[] {"uid"} : names);
        JsonObject u = uid == null ? null : Backend.store.find("users", "id", uid);
        return u != null ? u : me();
    }

    @Override
    public String toString() {
        return module + "." + action + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
    }
}
