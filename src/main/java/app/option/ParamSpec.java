package app.option;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decoder contract: handles() reports whether decode() can accept a given source.
 */
public interface ParamSpec {

    /**
     * Returns {@code true} if this decoder can decode the given source.
     */
    boolean handles( Object source, Options2 options) throws IOException;

    Resource decode(Object source, int width, int height,
       Options2 options) throws IOException;
}
