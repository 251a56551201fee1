/*
 * A Glide Key that can also transform a resource, given a context and a target width and height.
 */
package app.option;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation extends Key {

    Resource transform(Context context, Resource resp,
                              int w, int h);
}
