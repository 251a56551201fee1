/*
 * Runs a loopback HTTP server that records every request's path and raw body. It answers each
 * request with a JSON envelope whose code and desc a test may change before the upload arrives.
 * The constructor starts the server and overrides the app's https host property with url(), and
 * close stops it. The handler runs on the server's threads while the tests read from theirs, which
 * is why the lists are copy-on-write and the answer fields are volatile.
 */
package com.vivo.evmevik.chat;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Test stand-in for the chat's file-upload server (service.example/common/upload_doc), on
 * loopback: takes the multipart upload and answers code 0 with a file id, as the kit's
 * UploadCallback reads it. Made, it points the app at itself (sys.copilot_https_host = url()).
 */
public final class UploadServerStandIn implements Closeable {
    private final HttpServer server;
    /** The bodies of the uploads received, as text (ISO-8859-1, byte for byte). */
    public final List<String> uploads = new CopyOnWriteArrayList<>();
    /**
     * Request paths, one per request and in the same order as uploads.
     */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** The code the server answers with (0 = uploaded) and its desc. */
    public volatile int code = 0;
    public volatile String desc = "success";

    public UploadServerStandIn() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads back whichever port it chose.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context catches every path, so paths records where the app actually posted.
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // ISO-8859-1 maps each byte to one char, so binary multipart parts survive as text and
            // contains() checks on part headers still work.
            uploads.add(body.toString(StandardCharsets.ISO_8859_1));
            // code and desc are read per request, and the file id follows the upload count, so the
            // second upload's answer carries "file-2".
            byte[] answer = ("{\"code\":" + code + ",\"desc\":\"" + desc + "\",\"data\":{\"file_id\":\"file-" + uploads.size()
                    + "\",\"sid\":\"s\",\"cid\":\"c\",\"task_type\":\"image\",\"url\":\"" + url() + "/f\",\"trace_id\":\"t\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte length is sent, so the response goes out with a fixed length rather
            // than chunked.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        ShadowSystemProperties.override("sys.copilot_https_host", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
