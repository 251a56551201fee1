package app.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class DisconnectingInputStream extends FilterInputStream {
    public final HttpURLConnection connection;

    // Falls back to the error stream when the response body cannot be read.
    private static InputStream streamOf(HttpURLConnection connection) throws IOException {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            InputStream error = connection.getErrorStream();
            if (error == null) {
                // No stream will own the connection, so it is released here.
                connection.disconnect();
                throw e;
            }
            return error;
        }
    }

    public DisconnectingInputStream(HttpURLConnection connection) throws IOException {
        super(streamOf(connection));
        this.connection = connection;
    }

    @Override
    public final void close() throws IOException {
        HttpURLConnection connection = this.connection;
        // Disconnect happens in finally, so the connection is released even if closing the stream
        // throws.
        try {
            super.close();
        } finally {
            connection.disconnect();
        }
    }
}
