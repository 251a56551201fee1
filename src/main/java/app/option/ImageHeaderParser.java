package app.option;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import app.http.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Detects an image's type from a stream or a buffer, and its orientation from a stream using the
 * given byte array pool.
 */
public interface ImageHeaderParser {

    /**
     * Returns the type of the image data provided by the given {@link InputStream}.
     */

    ImageType getType(InputStream is) throws IOException;

    /**
     * Returns the type of the image data provided in the given {@link ByteBuffer}.
     */

    ImageType getType(ByteBuffer byteBuffer) throws IOException;

    /**
     * Returns the orientation of the image provided by the given {@link InputStream}.
     */

    int getOrientation(InputStream is,  ByteArrayPool byteArrayPool)
            throws IOException;
}
