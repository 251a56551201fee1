/*
 * Lists the setters and getters a tab view with an indicator must provide: indicator colour,
 * height, position, vertical offset and visibility, text colours and text, animation settings,
 * light effect, system-colour following, and access to its text and icon views.
 */
package app.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

public interface TabIndicatorView {

    void setIndicatorColor(int color);

    void setColors(ColorStateList color);

    void setAnimationDuration(int duration);

    void setText(CharSequence text);


    void setIndicatorHeight(int height);

    void setTabLayoutArea(int width);

    void setAnimType(int type);

    void setLightEffectEnable(boolean enable);

    void setFollowSystemColor(boolean followSystemColor);

    void setFollowNightSystemColor(boolean enable);

    /**
     * The indicator position is given as float left and right edges.
     */
    void setIndicatorPosition(float left, float right);

    void setIndicatorVisible(boolean visible);
    TextView getTextView();

    ImageView getIconView();

    void setIndicatorOffsetY(int offsetY);

}
