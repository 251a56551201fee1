package app.option;

import app.engine.DecodedResource;
import app.load.LoadContext;

import com.bumptech.glide.load.Key;

/**
 * As a Key, every transformation must also feed itself into a digest.
 */
public interface ResourceTransformation extends Key {

    DecodedResource transform(LoadContext context, DecodedResource resp,
                              int w, int h);
}
