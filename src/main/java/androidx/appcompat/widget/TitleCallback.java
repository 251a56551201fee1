package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The title callback of com.torviria.widget.toolbar.VToolbar (R8 put it under this name): a
 * layout registered with {@code VToolbar.addTitleCallBack} hears of the toolbar's title changes.
 */
public interface TitleCallback {
    /** Title view text changed. */
    void onTitleViewTextChanged(CharSequence titleTextView);

    /** The app bar moved: vertical offset and collapse percent. */
    void onOffsetChanged(int verticalOffset, int percent);

    /** Subtitle changed. */
    void onSubtitleChanged(CharSequence subtitle);

    /** Edit-mode title colour changed. */
    void onEditTitleColorChanged(ColorStateList titleTextColorEdit);

    /** Background fraction changed. */
    void onBackgroundFractionChanged(float fraction);

    /** Title colour changed. */
    void onTitleColorChanged(ColorStateList titleTextColor);

    /** Title size changed. */
    void onTitleSizeChanged(float value);

    /** Title changed. */
    void onTitleChanged(CharSequence title);

    /** The view that takes the toolbar's background. */
    View getBackgroundView();

    /** Corner radius changed. */
    void onCornerRadiusChanged(float cornerRadius);

    /** Title font weight changed. */
    void onTitleWeightChanged(float fontWeight);

    /** Offers the toolbar's background; true when the callback took it. */
    boolean offerBackground(Drawable background);

    /** Forced collapse switched. */
    void onForceCollapseChanged(boolean forceCollapsed);

    /** Blur alpha of a view changed. */
    void onBlurAlphaChanged(View view, float alpha);
}
