package app.option;

import app.engine.DecodedResource;

import java.io.IOException;

/**
 * Decoder contract: handles() reports whether decode() can accept a given source.
 */
public interface ParamSpec {

    /**
     * Returns {@code true} if this decoder can decode the given source.
     */
    boolean handles( Object source, Options2 options) throws IOException;

    DecodedResource decode(Object source, int width, int height,
       Options2 options) throws IOException;
}
