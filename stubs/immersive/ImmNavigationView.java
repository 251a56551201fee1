package immersive;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ic.multiwebview.CommonWebView;

/**
 * Stand-in for the maker's webview SDK: the navigation bar over an immersive page. It fades in as
 * the page scrolls past alphaOffset; the web view sets its fields when it builds it.
 */
public final class ImmNavigationView extends FrameLayout implements ImmNavigation {
    public float currentAlpha;
    public int bgColor;
    public float textAlpha;
    public int textColor;
    public int iconColor;
    public boolean darkMode;
    public int alphaOffset;
    public CommonWebView webView;
    public View backgroundView;
    public BackButtonView backView;
    public TextView titleView;
    public Interpolator interpolator;

    public ImmNavigationView(Context context) {
        super(context);
    }

    public int getImmWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    /** Status bar plus a 56 dp bar. */
    public int getImmHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        return statusBar + (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getImmAlphaOffset() {
        return alphaOffset;
    }

    public void setImmAlpha(float alpha) {
        float shown = interpolator != null ? interpolator.getInterpolation(alpha) : alpha;
        currentAlpha = shown;
        if (backgroundView != null) {
            backgroundView.setAlpha(shown);
        }
        if (titleView != null) {
            titleView.setAlpha(shown);
        }
    }

    /** Colours for the page's theme: light bar and dark text, or the other way round. */
    public void updateStyle() {
        int background = bgColor != -1 ? bgColor : (darkMode ? Color.BLACK : Color.WHITE);
        int foreground = textColor != -1 ? textColor : (darkMode ? Color.WHITE : Color.BLACK);
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(background);
        }
        if (titleView != null) {
            titleView.setTextColor(foreground);
        }
        if (backView != null && backView.paint != null) {
            backView.paint.setColor(iconColor != -1 ? iconColor : foreground);
            backView.invalidate();
        }
    }
}
