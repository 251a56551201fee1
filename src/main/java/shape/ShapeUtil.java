/*
 * Loads a drawable by id and mutates it, so tint or bounds changes no longer reach other drawables
 * sharing that resource's constant state; a null drawable passes through as null.
 */
package shape;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Shape drawables of the app, loaded for one view so that a view's changes stay its own. */
public final class ShapeUtil {
    private ShapeUtil() {
    }

    public static Drawable getMatchingDrawable(Context context, int drawableId) {
        Drawable drawable = context.getDrawable(drawableId);
        return drawable == null ? null : drawable.mutate();
    }
}
