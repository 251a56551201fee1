/*
 * Normalizes an image folder path and takes a Context from the drawable's callback, keeping the
 * given image map only when that callback is a View.
 */
package app.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.utils.Logger;

public final class ImageAssets {
    public static final Object LOCK = new Object();
    public final String baseUrl;
    public final Map images;
    public final Context context;

    public ImageAssets(final Drawable.Callback callback, final String imagesFolder, final Map imageDesc) {
        // A null or empty folder is kept unchanged. "img" becomes "img/" and "img/" stays as it
        // is.
        if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
            baseUrl = imagesFolder + '/';
        } else {
            baseUrl = imagesFolder;
        }
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            images = new HashMap();
            context = null;
            return;
        }
        context = ((View) callback).getContext();
        images = imageDesc;
    }
}
