/*
 * Resizes an ImageView once it has been laid out; it is posted as a Runnable so the measured
 * height is known. On a folded screen the view becomes a square whose side is its measured height.
 * Otherwise both sides are set to -1, which in layout params means MATCH_PARENT. Mode 0 applies
 * the size through ViewUtils.setSize, and any other mode writes RelativeLayout params directly.
 */
package app.lorvorix;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.ViewUtils;
import app.util.ScreenUtils;

public final class ImageSizeAdjuster implements Runnable {
    public final int mode;
    public final ImageView view;

    public ImageSizeAdjuster(ImageView imageView, int mode) {
        this.mode = mode;
        this.view = imageView;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams;
        switch (this.mode) {
            case 0:
                if (ScreenUtils.isFoldedState()) {
                    // A measured height of 0 means the view has not been measured yet, so the size
                    // is left alone rather than set to 0 by 0. For example, a measured height of
                    // 840 gives an 840 by 840 view.
                    if (this.view.getMeasuredHeight() > 0) {
                        ImageView showImageView = this.view;
                        ViewUtils.setSize(showImageView, showImageView.getMeasuredHeight(), this.view.getMeasuredHeight());
                    }
                } else {
                    ImageView showImageView2 = this.view;
                    ViewUtils.setSize(showImageView2, -1, -1);
                }
                break;
            default:
                ViewGroup.LayoutParams lp = this.view.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams) {
                    layoutParams = (RelativeLayout.LayoutParams) lp;
                } else {
                    layoutParams = null;
                }
                if (layoutParams != null) {
                    if (ScreenUtils.isFoldedState()) {
                        if (this.view.getMeasuredHeight() > 0) {
                            layoutParams.width = this.view.getMeasuredHeight();
                            layoutParams.height = this.view.getMeasuredHeight();
                        }
                    } else {
                        layoutParams.width = -1;
                        layoutParams.height = -1;
                    }
                    this.view.setLayoutParams(layoutParams);
                }
                // Non-RelativeLayout params become null here and the view keeps its own.
                break;
        }
    }
}
