package com.vivo.common.animation;

import android.widget.ListView;

/**
 * Stand-in for the state and animation control of the maker's ROM search bar (see SearchView):
 * keeps its state (normal until switched) and settings; there is no ROM animation here.
 */
public class SearchControl {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;

    /** Told when the bar's switch animation starts and ends. */
    public interface AnimationListener {
        void onAnimationStart(boolean toSearch);

        void onAnimationEnd(boolean toSearch);
    }

    private int state = STATE_NORMAL;
    private AnimationListener listener;

    public int getSearchState() {
        return state;
    }

    public void switchToNormal() {
        state = STATE_NORMAL;
    }

    public void setSearchList(ListView list) {
    }

    public void setShadowAlpha(int alpha) {
    }

    public void setSwitchWithAnimate(boolean animate) {
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setSearchBarType(int type) {
    }
}
