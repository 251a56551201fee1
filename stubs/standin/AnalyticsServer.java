package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the analytics server of the reporting SDK (com.vivo.vcodeimpl), which this build
 * cannot reach: an HTTP server on loopback. Point the SDK at it with the system property
 * "vcode.server" set to url().
 * - POST /config/query, /config/fnk: the client lists its modules with the times of its stored
 *   configs (mdls: mid, ctime, ptime); the server answers, in "data", each module it holds a config
 *   for whose config is newer than the client's (pstatus/cstatus "1").
 * - POST /report/single/immediate, /report/single/delay: a gzip-compressed JSON body with the
 *   module ("mid") and its "events"; every event is kept in received, the answer is code 200.
 */
public final class AnalyticsServer implements Closeable {
    /** One event as the server received it. */
    public static final class Received {
        public final String path;
        public final String moduleId;
        public final String eventId;
        public final JSONObject event;
        /** The request the event came in: the device's common fields (ids, model, versions). */
        public final JSONObject batch;

        Received(String path, String moduleId, String eventId, JSONObject event, JSONObject batch) {
            this.batch = batch;
            this.path = path;
            this.moduleId = moduleId;
            this.eventId = eventId;
            this.event = event;
        }
    }

    private final HttpServer server;
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();
    private final Map<String, Long> configTimes = new ConcurrentHashMap<>();
    public final List<Received> received = new CopyOnWriteArrayList<>();
    public final List<JSONObject> configRequests = new CopyOnWriteArrayList<>();

    public AnalyticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config/", this::config);
        server.createContext("/report/", this::report);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The config served for moduleId: module settings ("module") and event configs ("events", each
     * with at least "eventId"; "postType" "0" sends the event at once).
     */
    public void putConfig(String moduleId, JSONObject module, JSONArray events) {
        try {
            JSONObject config = new JSONObject();
            config.put("mid", moduleId);
            config.put("enabled", true);
            if (module != null) {
                config.put("module", module);
            }
            config.put("events", events == null ? new JSONArray() : events);
            configs.put(moduleId, config);
            configTimes.put(moduleId, System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void config(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            configRequests.add(request);
            JSONArray data = new JSONArray();
            JSONArray mdls = request.optJSONArray("mdls");
            for (int i = 0; mdls != null && i < mdls.length(); i++) {
                JSONObject mdl = mdls.getJSONObject(i);
                String mid = mdl.optString("mid");
                JSONObject config = configs.get(mid);
                Long time = configTimes.get(mid);
                if (config == null || time == null) {
                    continue;
                }
                boolean newer = mdl.optLong("ctime") < time || mdl.optLong("ptime") < time;
                if (newer) {
                    JSONObject answer = new JSONObject(config.toString());
                    answer.put("pstatus", "1");
                    answer.put("cstatus", "1");
                    answer.put("ctime", time);
                    answer.put("ptime", time);
                    answer.put("mvs", mdl.optString("mvs"));
                    data.put(answer);
                }
            }
            answer(exchange, 200, new JSONObject().put("code", 200).put("data", data));
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private void report(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body = readAll(exchange.getRequestBody());
            byte[] json = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b
                    ? readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))) : body;
            JSONObject dto = new JSONObject(new String(json, StandardCharsets.UTF_8));
            String mid = dto.optString("mid");
            JSONArray events = dto.optJSONArray("events");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                received.add(new Received(path, mid, event.optString("eventId"), event, dto));
            }
            answer(exchange, 200, new JSONObject().put("code", 200).put("data", new JSONObject()));
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
