package chat.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageViewTarget extends X0.e_2 {
    public final AskHolder owner;
    public final ImageView imageView;

    public ImageViewTarget(ImageView imageView, AskHolder askHolder) {
        super(imageView);
        this.imageView = imageView;
        this.owner = askHolder;
    }

    @Override
    public final void b(Object resource) {
        Bitmap bitmap = (Bitmap) resource;

        // Width comes from the owner; height keeps the bitmap aspect ratio, e.g. 400x200 bitmap at
        // width 600 gives height 300.
        int imageSize = ((Number) owner.imageWidth.getValue()).intValue();
        int heightDp = (int) (((float) bitmap.getHeight() / (float) bitmap.getWidth()) * (float) imageSize);

        ImageView imageViewView = this.imageView;
        if (imageViewView != null) {
            ViewGroup.LayoutParams params = imageViewView.getLayoutParams();
            if (params != null) {
                // -99999 is treated as "leave this dimension unchanged".
                if (imageSize != -99999) {
                    params.width = imageSize;
                }
                if (heightDp != -99999) {
                    params.height = heightDp;
                }

                imageViewView.setLayoutParams(params);
            }
        }

        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void d(Drawable placeholder) {
    }
}
