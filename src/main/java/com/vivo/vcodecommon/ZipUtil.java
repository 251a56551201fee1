/*
 * GZIP-compresses byte arrays, and inflates strings whose characters each carry one gzip byte.
 */
package com.vivo.vcodecommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * bytes zip or unzip
 */
public final class ZipUtil {

  private static final int ZIP_LENGTH = 256;

  private ZipUtil() {
  }

  public static byte[] compress(byte[] bytes) throws IOException {
    // Null or empty input yields null rather than an empty array.
    if (bytes == null || bytes.length == 0) {
      return null;
    }
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
    gzipOutputStream.write(bytes);

    gzipOutputStream.close();
    gzipOutputStream.finish();

    return outputStream.toByteArray();
  }

  public static byte[] uncompress(String unGZipStr) throws IOException {
    if (unGZipStr == null || unGZipStr.length() == 0) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // ISO-8859-1 maps each character 0–255 to one byte, so a string made from gzip bytes with that
    // charset gives back the same bytes.
    ByteArrayInputStream in = new ByteArrayInputStream(unGZipStr.getBytes("ISO-8859-1"));

    InputStream ungzip = new GZIPInputStream(in);
    byte[] buffer = new byte[ZIP_LENGTH];

    int n;
    // read returns -1 at end of stream; each pass copies up to 256 bytes.
    while ((n = ungzip.read(buffer)) >= 0) {
      out.write(buffer, 0, n);
    }

    return out.toByteArray();
  }
}
