package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's model deploy server (com.vivo.modelsdk), which this build cannot reach:
 * an HTTPS server on loopback, with the TLS identity its caller hands in. The SDK asks it at
 * queryUrl(), named by the system property "vivo.model.server.url". A model update's download
 * address (its "durl") is downloadUrl(name).
 * - POST /deploy/get: the SDK's query ("functions": functionKey and installed deployVer). Each
 *   model is answered with the newest published package whose config.json names that
 *   functionKey with a higher version (version, versionName, url, length, md5, sha256, id: the
 *   package's name), else with its own deployVer (no update).
 * - POST /model/download/NAME: the SDK's signed request (deployId, hash, ...); answers 302 to the
 *   package's address, or 404 when no package of that name is published.
 * - GET /model/file/NAME: the package's bytes; a "Range: bytes=N-" request gets the rest (206).
 */
public final class ModelServer implements Closeable {
    private final HttpsServer server;
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    /** The body of each download request, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The body of each query, added once its answer is made. */
    public final List<String> queries = new CopyOnWriteArrayList<>();

    public ModelServer(SSLContext tls) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/deploy/get", this::query);
        server.createContext("/model/download/", this::download);
        server.createContext("/model/file/", this::file);
        server.start();
    }

    public void publish(String name, byte[] bytes) {
        packages.put(name, bytes);
    }

    /** On the host name "localhost" that the test certificate names. */
    public String downloadUrl(String name) {
        return "https://localhost:" + server.getAddress().getPort() + "/model/download/" + name;
    }

    public String queryUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/deploy/get";
    }

    private void query(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JSONArray functions = new JSONObject(body).getJSONArray("functions");
            JSONArray data = new JSONArray();
            for (int i = 0; i < functions.length(); i++) {
                JSONObject asked = functions.getJSONObject(i);
                String key = asked.getString("functionKey");
                JSONObject answer = new JSONObject().put("functionKey", key).put("version", asked.getLong("deployVer"));
                for (Map.Entry<String, byte[]> entry : packages.entrySet()) {
                    JSONObject config = config(entry.getValue());
                    if (config != null && key.equals(config.optString("functionKey"))
                            && config.getLong("version") > answer.getLong("version")) {
                        byte[] bytes = entry.getValue();
                        answer.put("version", config.getLong("version")).put("versionName", config.getString("versionName"))
                                .put("url", downloadUrl(entry.getKey())).put("length", bytes.length)
                                .put("md5", hex("MD5", bytes)).put("sha256", hex("SHA-256", bytes)).put("id", entry.getKey());
                    }
                }
                data.put(answer);
            }
            byte[] answer = new JSONObject().put("code", 0).put("msg", "").put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            queries.add(body);
            send(exchange, 200, answer);
        } catch (Exception e) {
            queries.add(body);
            send(exchange, 400, new byte[0]);
        }
    }

    /** The package's config.json, or null when it holds none. */
    private static JSONObject config(byte[] pack) throws IOException, JSONException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pack))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals("config.json")) {
                    return new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        return null;
    }

    private static String hex(String algorithm, byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String name(HttpExchange exchange, String prefix) {
        return exchange.getRequestURI().getPath().substring(prefix.length());
    }

    private void download(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        requests.add(body.toString(StandardCharsets.UTF_8));
        String name = name(exchange, "/model/download/");
        if (!packages.containsKey(name)) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().add("Location", "/model/file/" + name);
        send(exchange, 302, new byte[0]);
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] bytes = packages.get(name(exchange, "/model/file/"));
        if (bytes == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= bytes.length) {
                send(exchange, 416, new byte[0]);
                return;
            }
            byte[] rest = java.util.Arrays.copyOfRange(bytes, from, bytes.length);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(exchange, 206, rest);
            return;
        }
        send(exchange, 200, bytes);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
