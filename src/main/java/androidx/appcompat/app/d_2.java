/*
 * Stores kind and target as given; onClick is empty for every kind. Registering it with
 * setOnClickListener still makes the view clickable, so taps stop at that view.
 */
package androidx.appcompat.app;

import android.view.View;

/**
 * The minified build's merged click listener. Kind 9 is app.blur.BlurRelativeLayout's own: setting
 * it makes the blurred bar clickable, so a tap on the bar stays on it and does not reach the views
 * drawn below; the click itself does nothing.
 */
public final class d_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
    }
}
