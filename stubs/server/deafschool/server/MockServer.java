/*
 * The server replacement: the school's two servers cannot be had here, so this one Java HTTP
 * server (the JDK's com.sun.net.httpserver plus Gson) stands in for both. It holds its state in
 * memory (Db), seeded from seed.json, and serves
 *   POST app/mobile, form field json = {"reqCode": ..., "data": {...}}, answered
 *        {"status": "1" | "0", "msg": ..., "data": ...}, dispatched on reqCode (RestApi);
 *   Api/v1/... as net/Api.java declares them, answered {"returnCode": "200" | other, "msg": ...,
 *        "data": ...} (RestApi2);
 *   GET files/{id}/{name}: the files uploaded to it.
 * Each area of the app registers its calls in its own class (LoginApi, MineApi, ...).
 * Run on its own: java deafschool.server.MockServer [port]
 */
package deafschool.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class MockServer {
    /** A call's work: returns the whole answer. */
    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    /** A request the server refuses at the HTTP level (400, 404...). */
    public static class HttpError extends RuntimeException {
        final int code;

        public HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer sServer;
    private static String sBaseUrl;
    private static final Map<String, Handler> LEGACY = new LinkedHashMap<>();
    private static final List<Object[]> REST = new ArrayList<>();

    /** Starts once per process on a free port (or the given one) and points the app's settings at it. */
    public static synchronized String start(int port) throws Exception {
        if (sServer == null) {
            Db.reset();
            LoginApi.register();
            CommonApi.register();
            MineApi.register();
            NewsApi.register();
            ContactsApi.register();
            GroupsApi.register();
            MassTextApi.register();
            CourseApi.register();
            FilesApi.register();
            StudentsApi.register();
            SalaryApi.register();
            LeaveApi.register();
            OvertimeApi.register();
            PlanApi.register();
            DutyApi.register();
            MeetingApi.register();
            RepairApi.register();
            NoticeApi.register();
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            sServer.createContext("/", MockServer::serve);
            sServer.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "mock-server");
                t.setDaemon(true);
                return t;
            }));
            sServer.start();
            sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
        }
        return sBaseUrl;
    }

    /**
     * For tests and the launcher: a server on this machine, started here unless the settings
     * deafschool.api / deafschool.api2 already point at one. Its state is reset to the seed.
     */
    public static synchronized void startForApp() throws Exception {
        if (System.getProperty("deafschool.api") == null || sServer != null) {
            String url = start(0);
            System.setProperty("deafschool.api", url);
            System.setProperty("deafschool.api2", url);
        }
        Db.reset();
    }

    public static String baseUrl() {
        return sBaseUrl;
    }

    /** Registers a legacy call (POST app/mobile) by its reqCode. */
    public static void legacy(String reqCode, Handler h) {
        LEGACY.put(reqCode, h);
    }

    /** Registers an Api/v1 call; {name} segments of the path become path parameters. */
    public static void rest(String method, String path, Handler h) {
        REST.add(new Object[]{method, path.replaceFirst("^/", "").split("/"), h});
    }

    /** The legacy answer. */
    public static JsonObject status(boolean ok, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "1" : "0");
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The Api/v1 answer: returnCode "200" on success, "500" with the reason otherwise. */
    public static JsonObject ret(boolean ok, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", ok ? "200" : "500");
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static void serve(HttpExchange ex) {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (path.startsWith("files/")) {
                byte[] file = Db.file(path.split("/")[1]);
                if (file == null) {
                    throw new HttpError(404, "no such file");
                }
                send(ex, 200, "application/octet-stream", file);
                return;
            }
            JsonObject answer = path.equals("app/mobile") ? legacy(req) : rest(req);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            send(ex, e.code, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject legacy(Req req) throws Exception {
        JsonObject json;
        try {
            JsonElement e = JsonParser.parseString(req.param("json"));
            json = e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "the json field is not a JSON object");
        }
        String reqCode = Db.str(json, "reqCode");
        Handler h = LEGACY.get(reqCode);
        if (h == null) {
            throw new HttpError(404, "no call " + reqCode);
        }
        req.data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
        return h.handle(req);
    }

    private static JsonObject rest(Req req) throws Exception {
        String[] segments = req.path.split("/");
        for (Object[] route : REST) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(req.method) || pattern.length != segments.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    match = pattern[i].equalsIgnoreCase(segments[i]);
                }
            }
            if (match) {
                req.pathParams.putAll(params);
                return ((Handler) route[2]).handle(req);
            }
        }
        throw new HttpError(404, "no call " + req.method + " " + req.path);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("serving at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
