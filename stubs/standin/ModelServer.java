package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's model deploy server (com.vivo.modelsdk), which this build cannot reach:
 * an HTTPS server on loopback, with the TLS identity its caller hands in. A model update's
 * download address (its "durl") is downloadUrl(name).
 * - POST /model/download/NAME: the SDK's signed request (deployId, hash, ...); answers 302 to the
 *   package's address, or 404 when no package of that name is published.
 * - GET /model/file/NAME: the package's bytes; a "Range: bytes=N-" request gets the rest (206).
 */
public final class ModelServer implements Closeable {
    private final HttpsServer server;
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    /** The body of each download request, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ModelServer(SSLContext tls) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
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
