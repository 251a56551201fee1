package app.io;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads lines of text from an {@link InputStream}.
 *
 * <p>Provides a readLine method that returns the next line of text present in
 * the stream. Decodes bytes from the stream into characters using the
 * specified encoding.
 */
public final class LineReader implements Closeable {
  public final InputStream stream;
  public final Charset charset;
  public byte[] buffer;

  /**
   * Buffered data is stored in {@code buffer[start .. end]}.
   */
  public int start;
  public int end;

  /**
   * Constructs a new {@code LineReader}. Only the charset
   * {@link CameraState#SUPPORTED_CHARSET} is accepted.
   */
  public LineReader(FileInputStream inputStream, Charset charset) {
    if (charset == null) {
      throw null;
    }
    if (!charset.equals(CameraState.SUPPORTED_CHARSET)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }
    this.stream = inputStream;
    this.charset = charset;
    this.buffer = new byte[8192];
  }

  /**
   * Reads the next line of text from the stream. The line does not contain the
   * ending line feed.
   *
   * @throws IOException if an I/O error occurs during reading the stream
   * @throws EOFException if the end of stream is reached
   * @return the next line of text from the stream
   */
  public final String readLine() throws IOException {
    // Reads and closes lock on the stream, so one reader's calls never interleave; a closed reader
    // is marked by a null buffer.
    synchronized (this.stream) {
      byte[] buff = this.buffer;
      if (buff == null) {
        throw new IOException("LineReader is closed");
      }
      // Refill only when the window start..end is empty; a read of 0 bytes leaves it empty and the
      // scan below finds nothing.
      if (this.start >= this.end) {
        int read = this.stream.read(buff, 0, buff.length);
        if (read == -1) {
          throw new EOFException();
        }
        this.start = 0;
        this.end = read;
      }
      for (int end = this.start; end != this.end; ++end) {
        if (this.buffer[end] != 10) continue;
        // A CR just before the LF is dropped, so "ab\r\n" yields "ab"; a lone CR at the window
        // start stays, since the previous byte is not buffered.
        int lineEnd = (end != this.start && this.buffer[end - 1] == 13) ? end - 1 : end;
        String string = new String(this.buffer, this.start, lineEnd - this.start, this.charset.name());
        this.start = end + 1;
        return string;
      }
      // The line continues beyond the buffered data: collect it chunk by chunk.
      LineBuffer buffer = new LineBuffer(this, this.end - this.start + 80);
      while (true) {
        buffer.write(this.buffer, this.start, this.end - this.start);
        // Marks the window as invalid while the refill is in progress, so start and end never
        // describe stale bytes.
        this.end = -1;
        int read = this.stream.read(this.buffer, 0, this.buffer.length);
        if (read == -1) {
          throw new EOFException();
        }
        this.start = 0;
        this.end = read;
        for (int end2 = this.start; end2 != this.end; ++end2) {
          if (this.buffer[end2] != 10) continue;
          // In this path a CR before the LF is kept in the line, unlike the single-buffer path
          // above.
          if (end2 != this.start) {
            buffer.write(this.buffer, this.start, end2 - this.start);
          }
          this.start = end2 + 1;
          return buffer.toString();
        }
      }
    }
  }

  @Override
  public final void close() throws IOException {
    synchronized (this.stream) {
      // Closing twice is a no-op; the stream is closed only on the first call.
      if (this.buffer != null) {
        this.buffer = null;
        this.stream.close();
      }
    }
  }
}
