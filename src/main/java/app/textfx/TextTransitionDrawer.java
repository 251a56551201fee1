/*
 * Rect node tied to a text transition effect. Each draw reads the current time, then logs how long
 * the pass took along with the node's width and height; nothing is drawn on the canvas.
 */
package app.textfx;

import android.graphics.Canvas;
import android.graphics.Paint;

import render.RectNode;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.text.TextTransitionEffect;

public final class TextTransitionDrawer extends RectNode {
    public final TextTransitionEffect effect;

    public TextTransitionDrawer(TextTransitionEffect effect, Paint paint) {
        super(paint);
        this.effect = effect;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint = new Paint();

        long millis = System.currentTimeMillis();
        TextTransitionEffect textTransitionEffect = this.effect;
        textTransitionEffect.getClass();

        paint.setColor(-2147418368);
        // The logged duration covers only the few steps between the two clock reads.
        MiscUtils.d("TextTransitionEffect", "onDraw: du=" + (System.currentTimeMillis() - millis) + ", w=" + this.width + ", h=" + height + ", drawSwitch=0");
    }
}
