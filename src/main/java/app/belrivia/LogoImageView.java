/*
 * An image view that rescales its image matrix as a collapsing offset changes, taking the scale
 * factor and pivot from a shared CollapsingItem. prepareCollapsing hands that item over with the
 * screen height and the current scale flag, so logoScaler must be set before it is called. The
 * scale flag is also kept in this view, so a value set before the item exists is applied in
 * prepareCollapsing.
 */
package app.belrivia;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

import app.marquee.CollapseStateListener;
import app.marquee.CollapsingItem;

public final class LogoImageView extends ImageView implements CollapseStateListener {

    public CollapsingItem logoScaler;
    public Matrix matrix;
    public boolean logoCollapsingScaleEnable = false;

    public LogoImageView(Context context) {
        super(context);
    }

    @Override
    public final void updateCollapseOffset(float displayProgress, int collapseHeight) {
        float[] pivot = {1f, 1f};
        // The offset and height arguments are not used; the scale comes entirely from logoScaler,
        // and nothing happens until it and its view are set.
        if (logoScaler != null && logoScaler.view != null) {
            if (matrix == null) {
                matrix = new Matrix();
            }
            pivot[0] = logoScaler.getScale();
            pivot[1] = pivot[0];
            float[] originPivot = logoScaler.getPivot();
            // The same factor goes on both axes, about the pivot the item reports.
            matrix.setScale(pivot[0], pivot[1], originPivot[0], originPivot[1]);
            setImageMatrix(matrix);
        }
    }

    @Override
    public final CollapsingItem prepareCollapsing(int screenHeight) {
        logoScaler.screenHeight = screenHeight;
        logoScaler.scaleEnabled = logoCollapsingScaleEnable;
        return logoScaler;
    }

    public void setLogoCollapsingScaleEnable(boolean logoCollapsingScaleEnable) {
        this.logoCollapsingScaleEnable = logoCollapsingScaleEnable;
        if (logoScaler == null) {
            return;
        }
        logoScaler.scaleEnabled = logoCollapsingScaleEnable;
    }

}
