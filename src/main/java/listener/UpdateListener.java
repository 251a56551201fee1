package listener;

import android.animation.ValueAnimator;

import com.vivo.widget.common.AnimRelativeLayout;

/**
 * AnimRelativeLayout's touch-feedback update listener. The press animators (0 colour, 1 stroke,
 * 2 scaleX, 3 scaleY, 4 alpha) store their current value as the start the release animators read,
 * so an interrupted press reverses from where it stopped; the release ones (5 colour, 6 stroke)
 * keep those values current. Stroke changes redraw the border.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AnimRelativeLayout layout;
    private final int type;

    public UpdateListener(AnimRelativeLayout layout, int type) {
        this.layout = layout;
        this.type = type;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        switch (type) {
            case 0:
            case 5:
                layout.startColor = (Integer) value;
                break;
            case 1:
            case 6:
                layout.currentStrokeWidth = (Float) value;
                layout.invalidate();
                break;
            case 2:
                layout.startScaleX = (Float) value;
                break;
            case 3:
                layout.startScaleY = (Float) value;
                break;
            case 4:
                layout.startAlpha = (Float) value;
                break;
            default:
                break;
        }
    }
}
