package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's app upgrade server (com.vivo.upgradelibrary), which this build cannot
 * reach: an HTTPS server on loopback, with the TLS identity its caller hands in. Point the SDK at
 * it with the system property "vivo.upgrade.server.url" set to queryUrl().
 * The versions it offers are in a catalogue file, read at each request: a JSON array of
 * {"pkgName", "versionCode", "versionName", "level", "notes", "apk"}, "apk" naming the package
 * file beside the catalogue.
 * - POST /upgrade/query: the SDK's form-encoded query (pkgName, versionCode, ...). When the
 *   catalogue's newest version of pkgName has a higher version code, the answer (retcode 0) carries
 *   it in "data": file name, version, download address, size, SHA-256, upgrade level and notes;
 *   else "data" is null (no newer version).
 * - GET or POST /upgrade/apk/NAME?apkId=VERSION (the query the SDK signs into a POST body): the
 *   package file's bytes; a "Range: bytes=N-" request gets the rest from N (206).
 */
public final class UpgradeServer implements Closeable {
    private static final class Published {
        final int versionCode;
        final String versionName;
        final int level;
        final String notes;
        final byte[] apk;
        final String fileName;

        Published(JSONObject entry, File folder) throws JSONException, IOException {
            versionCode = entry.getInt("versionCode");
            versionName = entry.getString("versionName");
            level = entry.getInt("level");
            notes = entry.optString("notes");
            fileName = entry.getString("apk");
            apk = Files.readAllBytes(new File(folder, fileName).toPath());
        }
    }

    private final HttpsServer server;
    private final File catalogue;
    /** The parameters of each query, in the order they came. */
    public final List<Map<String, String>> queries = new CopyOnWriteArrayList<>();
    /** The path of each package request. */
    public final List<String> downloads = new CopyOnWriteArrayList<>();

    public UpgradeServer(SSLContext tls, File catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/upgrade/query", this::query);
        server.createContext("/upgrade/apk/", this::apk);
        server.start();
    }

    /** The query address, on the host name "localhost" that the test certificate names. */
    public String queryUrl() {
        return base() + "/upgrade/query";
    }

    private String base() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** Adds a version of pkgName to the catalogue, its package file beside it. */
    public void publish(String pkgName, int versionCode, String versionName, int level, String notes, byte[] apk)
            throws IOException {
        try {
            JSONArray entries = catalogue.exists()
                    ? new JSONArray(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8))
                    : new JSONArray();
            String fileName = pkgName + "_" + versionCode + ".apk";
            Files.write(new File(catalogue.getParentFile(), fileName).toPath(), apk);
            entries.put(new JSONObject().put("pkgName", pkgName).put("versionCode", versionCode)
                    .put("versionName", versionName).put("level", level).put("notes", notes).put("apk", fileName));
            Files.write(catalogue.toPath(), entries.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The catalogue's newest version of pkgName (any, when pkgName is null), or null. */
    private Published newest(String pkgName, String fileName) throws IOException {
        try {
            if (!catalogue.exists()) {
                return null;
            }
            JSONArray entries = new JSONArray(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
            JSONObject best = null;
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                boolean match = fileName != null ? fileName.equals(entry.getString("apk"))
                        : entry.getString("pkgName").equals(pkgName);
                if (match && (best == null || entry.getInt("versionCode") > best.getInt("versionCode"))) {
                    best = entry;
                }
            }
            return best == null ? null : new Published(best, catalogue.getParentFile());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void query(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        queries.add(params);
        JSONObject answer = new JSONObject();
        try {
            answer.put("retcode", 0);
            answer.put("message", "ok");
            Published newest = newest(String.valueOf(params.get("pkgName")), null);
            long clientVersion = parseLong(params.get("versionCode"));
            if (newest != null && newest.versionCode > clientVersion) {
                JSONObject data = new JSONObject();
                data.put("pkgName", newest.fileName);
                data.put("versionCode", newest.versionCode);
                data.put("versionName", newest.versionName);
                data.put("downloadUrl", base() + "/upgrade/apk/" + newest.fileName + "?apkId=" + newest.versionCode);
                data.put("apkSize", newest.apk.length);
                data.put("apkSha256", sha256(newest.apk));
                data.put("level", newest.level);
                data.put("notifyContent", newest.notes);
                answer.put("data", data);
            } else {
                answer.put("data", JSONObject.NULL);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void apk(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        downloads.add(path);
        String name = path.substring("/upgrade/apk/".length());
        Published found = newest(null, name);
        if (found == null) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = (int) parseLong(range.substring(6, range.indexOf('-')));
            if (from >= found.apk.length) {
                send(exchange, 416, new byte[0], "text/plain");
                return;
            }
            byte[] rest = new byte[found.apk.length - from];
            System.arraycopy(found.apk, from, rest, 0, rest.length);
            exchange.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (found.apk.length - 1) + "/" + found.apk.length);
            send(exchange, 206, rest, "application/vnd.android.package-archive");
            return;
        }
        send(exchange, 200, found.apk, "application/vnd.android.package-archive");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
