package app.recognize;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Wraps the fragment so it can be passed as an image request listener. It leaves both outcomes
 * to the request (returns false), so the image view gets the frame or stays as it is.
 */
public final class FragmentHolder implements RequestListener<Drawable> {

    public final RecognizeFragment fragment;

    public FragmentHolder(RecognizeFragment recognizeFragment) {
        this.fragment = recognizeFragment;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        return false;
    }
}
