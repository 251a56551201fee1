/*
 * Builds a rounded, filled MaterialShapeDrawable for dialog backgrounds. The drawable uses the
 * same corner radius on all four corners, straight edges, and a fill color that follows night
 * mode. The radius starts at 30 dp converted to pixels. On each build it is replaced by a
 * dimension chosen from the system theme's corner level. The helper keeps the last built drawable
 * in a field, and the radius carries over between calls when reading the theme fails.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;

import com.torviria.core.utils.SystemTheme;
import com.torviria.widget.dialog.R;
import com.vivo.evmevik.common.CommonApplication;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.ui.AppContext;
import app.evmevik.EvmeVikHelper;
import strings.StringUtils;

public final class ShapeDrawableHelper {
    /**
     * Stays null until the first obtainShapeDrawable call; each later call replaces it with a
     * newly built drawable.
     */
    public MaterialShapeDrawable shapeDrawable = null;
    /**
     * Declared final and true, so every build resets elevation to 0.
     */
    public final boolean shouldResetAlpha = true;
    /**
     * Worked example at density 3.0: 3.0 * 30 + 0.5 = 90.5, and the int cast gives 90 px. Adding
     * 0.5 before truncating rounds to the nearest pixel.
     */
    public float cornerRadius = (int) ((StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 30.0f) + 0.5f);

    public ShapeDrawableHelper() {
        Color.parseColor("#ffffff");
    }

    public final MaterialShapeDrawable obtainShapeDrawable() {
        RoundedCornerTreatment topLeftCorner = new RoundedCornerTreatment();
        RoundedCornerTreatment topRightCorner = new RoundedCornerTreatment();
        RoundedCornerTreatment bottomRightCorner = new RoundedCornerTreatment();
        RoundedCornerTreatment bottomLeftCorner = new RoundedCornerTreatment();
        EdgeTreatment topEdge = new EdgeTreatment();
        EdgeTreatment rightEdge = new EdgeTreatment();
        EdgeTreatment bottomEdge = new EdgeTreatment();
        EdgeTreatment leftEdge = new EdgeTreatment();
        try {
            // The theme is read before filletLevel, and the level is read from the static field
            // after that call.
            SystemTheme.readSystemTheme();
            int level = SystemTheme.filletLevel;
            // Levels 0 to 3 map to the level-1 to level-4 radius dimensions; any other level falls
            // back to 30 dp.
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
            // When the theme or resource lookup throws, cornerRadius keeps its previous value,
            // either the field default or the radius from an earlier call.
            VisionLog.error("obtainShapeDrawable", e.getMessage());
        }
        // The corner sizes take cornerRadius as it stands after the try block, so every corner
        // gets the same absolute pixel radius.
        AbsoluteCornerSize topLeftCornerSize = new AbsoluteCornerSize(cornerRadius);
        AbsoluteCornerSize topRightCornerSize = new AbsoluteCornerSize(cornerRadius);
        AbsoluteCornerSize bottomRightCornerSize = new AbsoluteCornerSize(cornerRadius);
        AbsoluteCornerSize bottomLeftCornerSize = new AbsoluteCornerSize(cornerRadius);
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        builder.setTopLeftCorner(topLeftCorner);
        builder.setTopRightCorner(topRightCorner);
        builder.setBottomRightCorner(bottomRightCorner);
        builder.setBottomLeftCorner(bottomLeftCorner);
        builder.setTopLeftCornerSize(topLeftCornerSize);
        builder.setTopRightCornerSize(topRightCornerSize);
        builder.setBottomRightCornerSize(bottomRightCornerSize);
        builder.setBottomLeftCornerSize(bottomLeftCornerSize);
        builder.setTopEdge(topEdge);
        builder.setRightEdge(rightEdge);
        builder.setBottomEdge(bottomEdge);
        builder.setLeftEdge(leftEdge);
        // Because a new drawable is built on each call, earlier callers keep their old instance
        // while the field points to the new one.
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(builder.build());
        shapeDrawable = drawable;
        // FILL_AND_STROKE together with a stroke width of 0 and a stroke color equal to the fill
        // means only the fill shows.
        drawable.setPaintStyle(Paint.Style.FILL_AND_STROKE);
        // Night mode picks the dark fill; otherwise the fill is white. The stroke color matches
        // the fill in both branches.
        if (EvmeVikHelper.isNightMode()) {
            shapeDrawable.setTint(Color.parseColor("#282828"));
            MaterialShapeDrawable nightDrawable = shapeDrawable;
            int parseColor = Color.parseColor("#282828");
            nightDrawable.setStrokeWidth(0.0f);
            // A fresh ColorStateList always differs from the one held, so the state is refreshed.
            nightDrawable.setStrokeColor(ColorStateList.valueOf(parseColor));
        } else {
            shapeDrawable.setTint(Color.parseColor("#ffffff"));
            MaterialShapeDrawable dayDrawable = shapeDrawable;
            int parseColor2 = Color.parseColor("#ffffff");
            dayDrawable.setStrokeWidth(0.0f);
            dayDrawable.setStrokeColor(ColorStateList.valueOf(parseColor2));
        }
        // Forces a redraw after the tint and stroke changes.
        shapeDrawable.invalidateSelf();
        if (shouldResetAlpha) {
            shapeDrawable.setElevation(0.0f);
        }
        return shapeDrawable;
    }
}
