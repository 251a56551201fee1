/*
 * Builds the error text for an HttpURLConnection. Any 2xx status gives null; otherwise the text
 * holds the URL, the status code and the body of the error stream. close disconnects the
 * connection, so read the message first.
 */
package app.export;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class ConnectionErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public ConnectionErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final String getErrorMessage() {
        HttpURLConnection connection = this.connection;
        try {
            // Integer division groups statuses by hundreds, so 404 gives 4. An IOException here is
            // ignored and the error text is built anyway.
            if (connection.getResponseCode() / 100 == 2) {
                return null;
            }
        } catch (IOException unused) {
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to fetch ");
            sb.append(connection.getURL());
            sb.append(". Failed with ");
            sb.append(connection.getResponseCode());
            sb.append("\n");
            InputStream errorStream = connection.getErrorStream();
            // With no error stream, only the header line is returned.
            if (errorStream == null) {
                return sb.toString();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder sb2 = new StringBuilder();
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb2.append(readLine);
                    sb2.append('\n');
                }
            } finally {
                // Close failures are swallowed so they do not hide the text already read.
                try {
                    bufferedReader.close();
                } catch (Exception unused2) {
                }
            }
            sb.append(sb2.toString());
            return sb.toString();
        } catch (IOException e) {
            // Any IOException while building the text is logged, and its own message is returned
            // instead.
            Logger.warning("get error failed ", e);
            return e.getMessage();
        }
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
