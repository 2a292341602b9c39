/*
 * Part of the server replacement (see MockServer): its state, held in memory as tables of JSON
 * rows, seeded from seed.json beside it and changed by the requests it serves.
 */
package deafschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Db {
    private static final Map<String, List<JsonObject>> TABLES = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();

    /** Drops every change and loads seed.json again. */
    public static synchronized void reset() {
        TABLES.clear();
        FILES.clear();
        try (Reader in = new InputStreamReader(Db.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                TABLES.put(e.getKey(), rows);
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        placeSalaryMonths();
    }

    /** Moves the seeded salary months so that the newest is this month. */
    private static void placeSalaryMonths() {
        int newest = 0;
        for (JsonObject row : table("salaries")) {
            newest = Math.max(newest, monthIndex(row));
        }
        Calendar now = Calendar.getInstance();
        int shift = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - newest;
        for (JsonObject row : table("salaries")) {
            int month = monthIndex(row) + shift;
            row.addProperty("year", String.valueOf(month / 12));
            row.addProperty("mounth", String.valueOf(month % 12 + 1));
        }
    }

    /** A row's year and mounth as a count of months, for ordering and moving them. */
    static int monthIndex(JsonObject row) {
        return Integer.parseInt(str(row, "year")) * 12 + Integer.parseInt(str(row, "mounth")) - 1;
    }

    /** The rows of a table, changed in place; a table the seed lacks starts empty. */
    public static synchronized List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public static synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field has the value, or null. */
    public static synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row under the next free numeric id of its table, kept in the given id field. */
    public static synchronized JsonObject insert(String table, String idField, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(r, idField)));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part in numbering
            }
        }
        row.addProperty(idField, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    public static JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    /** A field as a string, "" when absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The rows of one page (pageNo from 1). */
    public static <T> List<T> page(List<T> rows, int pageNo, int limit) {
        int from = Math.max(0, (pageNo - 1) * limit);
        return limit <= 0 ? rows : new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
    }

    public static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement r : rows) {
            a.add(r);
        }
        return a;
    }

    /** A notice for the member's inbox (通知), by the inbox's category number. */
    public static synchronized void notify(String memberId, int category, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("memberId", memberId);
        n.addProperty("category", category);
        n.addProperty("content", content);
        n.addProperty("createTime", now());
        n.addProperty("read", false);
        insert("notices", "id", n);
    }

    /** Keeps an uploaded file; it can be fetched again from the URL in the row returned. */
    public static synchronized JsonObject storeFile(String name, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("size", bytes.length);
        insert("files", "id", f);
        String id = str(f, "id");
        FILES.put(id, bytes);
        f.addProperty("url", fileUrl(f));
        return f;
    }

    /** The URL a kept file is fetched from. */
    static String fileUrl(JsonObject f) {
        return MockServer.baseUrl() + "files/" + str(f, "id") + "/" + encode(str(f, "name"));
    }

    private static String encode(String name) {
        try {
            return java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An uploaded file's bytes, or a seeded one's text ("content"). */
    static synchronized byte[] file(String id) {
        JsonObject seeded = find("files", "id", id);
        return FILES.containsKey(id) || seeded == null ? FILES.get(id) : str(seeded, "content").getBytes(StandardCharsets.UTF_8);
    }
}
