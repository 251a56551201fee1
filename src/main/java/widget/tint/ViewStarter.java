package widget.tint;

import android.view.View;

import anim.ActionBase;
import anim.LoadingDrawable;
import app.switchview.MoveBoolButton;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * Starts the animation of a widget chosen by kind: 0 is a progress bar, and any other value is a
 * MoveBoolButton.
 */
public final class ViewStarter extends ActionBase {
    public final int kind;
    public final View target;

    public ViewStarter(int kind, View target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                ((VProgressBar) this.target).l();
                return;
            default:
                LoadingDrawable drawable = ((MoveBoolButton) this.target).loadingDrawable;
                // The button may have no loading drawable, and then nothing starts.
                if (drawable != null) {
                    drawable.start();
                    return;
                }
                return;
        }
    }
}
