package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The title callback of com.torviria.widget.toolbar.VToolbar (R8 put it under this name): a
 * layout registered with {@code VToolbar.addTitleCallBack} hears of the toolbar's title changes.
 */
public interface E1_2 {
    /** Title view text changed. */
    void a(CharSequence titleTextView);

    /** The app bar moved: vertical offset and collapse percent. */
    void b(int verticalOffset, int percent);

    /** Subtitle changed. */
    void c(CharSequence subtitle);

    /** Edit-mode title colour changed. */
    void d(ColorStateList titleTextColorEdit);

    /** Background fraction changed. */
    void e(float fraction);

    /** Title colour changed. */
    void f(ColorStateList titleTextColor);

    /** Title size changed. */
    void g(float value);

    /** Title changed. */
    void h(CharSequence title);

    /** The view that takes the toolbar's background. */
    View i();

    /** Corner radius changed. */
    void j(float cornerRadius);

    /** Title font weight changed. */
    void k(float fontWeight);

    /** Offers the toolbar's background; true when the callback took it. */
    boolean l(Drawable background);

    /** Forced collapse switched. */
    void m(boolean forceCollapsed);

    /** Blur alpha of a view changed. */
    void n(View view, float alpha);
}
