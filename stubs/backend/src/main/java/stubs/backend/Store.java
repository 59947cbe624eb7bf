// Stand-in for the app's backend (in memory, for the tests and the start): the tables.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tables of JSON rows; each row has a numeric "id" unique in its table. */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> lastId = new HashMap<>();

    /** A snapshot of the rows (the rows themselves are live). */
    public synchronized List<JsonObject> table(String name) {
        return new ArrayList<>(rows(name));
    }

    /** Drops every table, so that the seeds can be loaded again. */
    public synchronized void clear() {
        tables.clear();
        lastId.clear();
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        long last = lastId.getOrDefault(table, 0L);
        if (!row.has("id") || row.get("id").isJsonNull()) {
            row.addProperty("id", ++last);
        } else if (isNumber(row.get("id"))) {
            last = Math.max(last, row.get("id").getAsLong());
        }
        lastId.put(table, last);
        rows(table).add(row);
        return row;
    }

    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject r : rows(table)) if (same(r.get(field), value)) return r;
        return null;
    }

    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) if (same(r.get(field), value)) out.add(r);
        return out;
    }

    public synchronized boolean delete(String table, String field, Object value) {
        return rows(table).removeIf(r -> same(r.get(field), value));
    }

    private List<JsonObject> rows(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static boolean isNumber(JsonElement e) {
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    /** Field equality across types: 3, 3.0 and "3" are the same; null matches a missing field. */
    static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull()) return value == null;
        if (value == null || !e.isJsonPrimitive()) return false;
        if (value instanceof JsonPrimitive) value = ((JsonPrimitive) value).getAsString();
        String a = e.getAsString(), b = String.valueOf(value);
        if (a.equals(b)) return true;
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException x) {
            return false;
        }
    }
}
