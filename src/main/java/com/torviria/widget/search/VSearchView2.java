/*
 * A RelativeLayout shell around a SearchViewImpl, created in the constructor with this view, which
 * holds the search bar's behaviour. The public setters forward straight to the impl. The
 * overridden framework hooks call the impl after the superclass has done its part, except on
 * detach, where the impl runs first while the view is still attached.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.search.view.SearchListener;
import app.search.view.SearchViewImpl;

/**
 * The search bar view of the layouts (the find-goods popup's search box): a RelativeLayout whose
 * children (search icon, edit text, clear icon, search button) SearchViewImpl builds from the
 * VSearchView2 attributes and drives; this view hands it its layout, drawing, key and window events.
 */
public class VSearchView2 extends RelativeLayout {
    /**
     * Final and assigned in the constructor, so it is set for any caller that holds a constructed
     * view.
     */
    public final SearchViewImpl impl;

    public VSearchView2(Context context) {
        this(context, null);
    }

    public VSearchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes attrs so the impl can read the bar's attributes, and this view so it can build
        // its children into it.
        impl = new SearchViewImpl(context, attrs, this);
    }

    public void setSearchButtonText(int resId) {
        impl.setSearchButtonText(resId);
    }

    /** The bar shows no back button (the popup closes through its search button). */
    public void hideBackButton() {
        impl.hideBackButton();
    }

    /** Collapses the bar back from its search state (search button and end icons hidden). */
    public void animateEnd() {
        impl.animateEnd();
    }

    public void setSearchList(View list) {
        impl.setSearchList(list);
    }

    public String getSearchText() {
        return impl.getSearchText();
    }

    public void setSearchHint(String hint) {
        impl.setSearchHint(hint);
    }

    public void setSearchListener(SearchListener listener) {
        impl.setSearchListener(listener);
    }

    public void setBackgroundColorResId(int colorResId) {
        impl.setBackgroundColorResId(colorResId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state also goes to the impl, for the children it manages.
        impl.setEnabledImpl(enabled);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super so the children already have their positions.
        impl.onLayoutSearch(changed);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the overlay sits above them.
        impl.drawSearchOverlay(canvas);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The impl sees keys before the IME does. If it consumes a key, normal dispatch is
        // skipped.
        return impl.onSearchKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        impl.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after super, once the view is attached.
        impl.onSearchDismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Called before super.onDetachedFromWindow, while the view is still attached.
        impl.onSearchFocus();
        super.onDetachedFromWindow();
    }
}
