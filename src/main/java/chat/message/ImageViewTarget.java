/*
 * Glide target for an AskHolder image: when a bitmap loads, the view is resized to the owner's
 * imageWidth and a height that keeps the bitmap's aspect ratio, then shows the bitmap. Clearing
 * and load failures leave the view unchanged.
 */
package chat.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageViewTarget extends CustomViewTarget<ImageView, Bitmap> {
    public final AskHolder owner;
    public final ImageView imageView;

    public ImageViewTarget(ImageView imageView, AskHolder askHolder) {
        super(imageView);
        this.imageView = imageView;
        this.owner = askHolder;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

        int imageSize = ((Number) owner.imageWidth.getValue()).intValue();
        // Height scales with the width: a 600x400 bitmap at width 300 gives 400/600*300 = 200.
        int heightDp = (int) (((float) bitmap.getHeight() / (float) bitmap.getWidth()) * (float) imageSize);

        ImageView imageViewView = this.imageView;
        if (imageViewView != null) {
            ViewGroup.LayoutParams params = imageViewView.getLayoutParams();
            if (params != null) {
                if (imageSize != -99999) {
                    params.width = imageSize;
                }
                if (heightDp != -99999) {
                    params.height = heightDp;
                }

                // Reassigning the params makes the view re-measure with the new size.
                imageViewView.setLayoutParams(params);
            }
        }

        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void onResourceCleared(Drawable placeholder) {
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
    }
}
