package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;

import com.torviria.core.utils.CornerRadiusLevel;
import com.torviria.widget.dialog.R;
import com.vivo.evmevik.common.CommonApplication;

import app.graphics.CallbackHub;
import app.graphics.CornerShape;
import app.graphics.FixedCornerSize;
import app.graphics.RoundedShapeDrawable;
import app.graphics.ShapeDrawableState;
import app.graphics.ShapeModel;
import app.ui.AppContext;
import app.evmevik.EvmeVikHelper;
import view.DisplayHelper;
import edges.EdgeFactory;

/**
 * Builds a filled rounded-rectangle background whose corner radius follows the system
 * corner-radius level and whose fill follows night mode.
 */
public final class ShapeDrawableHelper {
    public RoundedShapeDrawable shapeDrawable = null;
    public final boolean shouldResetAlpha = true;
    /**
     * Default radius is 30dp rounded to whole pixels, e.g. density 3.0 gives 90.5 truncated to 90.
     * It is used if the level lookup throws.
     */
    public float cornerRadius = (int) ((DisplayHelper.getDisplayMetrics(CommonApplication.Companion).density * 30.0f) + 0.5f);

    public ShapeDrawableHelper() {
        Color.parseColor("#ffffff");
    }

    public final RoundedShapeDrawable obtainShapeDrawable() {
        CornerShape shapeAppearanceModel = new CornerShape();
        CornerShape shapeAppearanceModel2 = new CornerShape();
        CornerShape shapeAppearanceModel3 = new CornerShape();
        CornerShape shapeAppearanceModel4 = new CornerShape();
        CallbackHub topLeftCornerSizeCallback = EdgeFactory.createDefaultEdge();
        CallbackHub topRightCornerSizeCallback = EdgeFactory.createDefaultEdge();
        CallbackHub bottomRightCornerSizeCallback = EdgeFactory.createDefaultEdge();
        CallbackHub bottomLeftCornerSizeCallback = EdgeFactory.createDefaultEdge();
        try {
            // Any failure while loading the level or reading dimensions is logged, and the
            // previous cornerRadius is kept.
            CornerRadiusLevel.load();
            int level = CornerRadiusLevel.level;
            if (level == 0) {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
            } else if (level == 1) {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
            } else if (level == 2) {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
            } else if (level != 3) {
                cornerRadius = (int) ((AppContext.getApplication2().getResources().getDisplayMetrics().density * 30.0f) + 0.5f);
            } else {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
            }
        } catch (Exception e) {
            VisionLog.error("obtainShapeDrawable", e.getMessage());
        }
        // All four corners use the same fixed size, taken after the level lookup, so they always
        // match.
        FixedCornerSize topLeftCornerSize = new FixedCornerSize(cornerRadius);
        FixedCornerSize topRightCornerSize = new FixedCornerSize(cornerRadius);
        FixedCornerSize bottomRightCornerSize = new FixedCornerSize(cornerRadius);
        FixedCornerSize bottomLeftCornerSize = new FixedCornerSize(cornerRadius);
        ShapeModel builder = new ShapeModel(0);
        builder.topLeftCorner = shapeAppearanceModel;
        builder.topRightCorner = shapeAppearanceModel2;
        builder.bottomRightCorner = shapeAppearanceModel3;
        builder.bottomLeftCorner = shapeAppearanceModel4;
        builder.topLeftCornerSize = topLeftCornerSize;
        builder.topRightCornerSize = topRightCornerSize;
        builder.bottomRightCornerSize = bottomRightCornerSize;
        builder.bottomLeftCornerSize = bottomLeftCornerSize;
        builder.topLeftCallback = topLeftCornerSizeCallback;
        builder.topRightCallback = topRightCornerSizeCallback;
        builder.bottomRightCallback = bottomRightCornerSizeCallback;
        builder.bottomLeftCallback = bottomLeftCornerSizeCallback;
        RoundedShapeDrawable drawable = new RoundedShapeDrawable(builder);
        shapeDrawable = drawable;
        // The stroke is set to zero width below, so only the fill is visible.
        drawable.setPaintStyle(Paint.Style.FILL_AND_STROKE);
        if (EvmeVikHelper.isNightMode()) {
            shapeDrawable.setTint(Color.parseColor("#282828"));
            RoundedShapeDrawable nightDrawable = shapeDrawable;
            int parseColor = Color.parseColor("#282828");
            nightDrawable.state.strokeWidth = 0.0f;
            nightDrawable.invalidateSelf();
            ColorStateList valueOf = ColorStateList.valueOf(parseColor);
            ShapeDrawableState nightState = nightDrawable.state;
            // This is a reference comparison, so a freshly created ColorStateList always differs
            // and the state is always refreshed.
            if (nightState.strokeColor != valueOf) {
                nightState.strokeColor = valueOf;
                nightDrawable.onStateChange(nightDrawable.getState());
            }
        } else {
            shapeDrawable.setTint(Color.parseColor("#ffffff"));
            RoundedShapeDrawable dayDrawable = shapeDrawable;
            int parseColor2 = Color.parseColor("#ffffff");
            dayDrawable.state.strokeWidth = 0.0f;
            dayDrawable.invalidateSelf();
            ColorStateList valueOf2 = ColorStateList.valueOf(parseColor2);
            ShapeDrawableState dayState = dayDrawable.state;
            if (dayState.strokeColor != valueOf2) {
                dayState.strokeColor = valueOf2;
                dayDrawable.onStateChange(dayDrawable.getState());
            }
        }
        shapeDrawable.refreshState();
        // shouldResetAlpha is final and true, so the elevation is always cleared.
        if (shouldResetAlpha) {
            shapeDrawable.setElevation(0.0f);
        }
        return shapeDrawable;
    }
}
