/*
 * Glide-style decoder that accepts an InputStream only when its header parses as GIF and GIF
 * decoding is not disabled. It reads the whole stream into memory and passes it as a ByteBuffer to
 * the wrapped buffer decoder.
 */
package gif.stream;

import decode.DecodeOptions;
import app.option.ParamSpec;

import resource.AccessibilityTextDelegate;

import pool.InputChatModelCompanion;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import httpdns.dispatch.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class StreamGifDecoder implements ParamSpec {
    public final InputChatModelCompanion arrayPool;
    public final ParamSpec decoder;
    public final List parsers;

    public StreamGifDecoder(List list, BufferGifDecoder bufferGifDecoder, InputChatModelCompanion inputChatModelCompanion) {
        this.parsers = list;
        this.decoder = bufferGifDecoder;
        this.arrayPool = inputChatModelCompanion;
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions options) throws IOException {
        InputStream inputStream = (InputStream) obj;
        // The disabled flag is checked first, so the stream header is read only when decoding is
        // allowed.
        return !((Boolean) options.get(GifDecodeOptions.DECODER_DISABLED)).booleanValue() && AppContext.getImageType(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser$ImageType.GIF;
    }

    @Override
    public final AccessibilityTextDelegate decode(Object obj, int width, int height, DecodeOptions options) throws IOException {
        byte[] data;
        InputStream inputStream = (InputStream) obj;
        // Reads in 16 KB chunks into a buffer that starts at 16 KB and grows as needed, until read
        // returns -1.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byteArrayOutputStream.flush();
                    data = byteArrayOutputStream.toByteArray();
                    break;
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            data = null;
        }
        if (data == null) {
            return null;
        }
        // wrap shares the byte array rather than copying it.
        return this.decoder.decode(ByteBuffer.wrap(data), width, height, options);
    }
}
