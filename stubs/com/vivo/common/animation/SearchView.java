package com.vivo.common.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's ROM search bar (com.vivo.common.animation, part of its framework, not
 * available here). VSearchView uses it only on the maker's ROMs below 14 (none here), so on stock
 * Android it is never built; as a plain empty bar it keeps the settings it is given.
 */
public class SearchView extends LinearLayout {
    /** Lets the host lock its scrolling while the bar animates. */
    public interface IScrollLock {
        void lockScroll();

        void unLockScroll();
    }

    /** Told when the bar's search text changes. */
    public interface SearchLinstener {
        void processSearch(String text);
    }

    private final SearchControl searchControl = new SearchControl();
    private CharSequence query = "";

    public SearchView(Context context) {
        super(context);
    }

    public SearchControl getSearchControl() {
        return searchControl;
    }

    public String getSearchText() {
        return query == null ? "" : query.toString();
    }

    public void setQuery(CharSequence text) {
        query = text;
    }

    public void setButtonTextColor(int color) {
    }

    public void setButtonTextColor(ColorStateList colors) {
    }

    public void setClearMarkImage(Drawable drawable) {
    }

    public void setFindMarkImage(Drawable drawable) {
    }

    public void setButtonBackground(Drawable drawable) {
    }

    public void setOnButtonClickLinster(View.OnClickListener listener) {
    }

    public void setButtonText(String text) {
    }

    public void setSearchContentBackground(Drawable drawable) {
    }

    public void setSearchHint(String hint) {
    }

    public void setSearchHintTextColor(int color) {
    }

    public void setSoftInputType(int type) {
    }

    public void setSearchResoultBackground(Drawable drawable) {
    }

    public void setTextColor(int color) {
    }

    public void setDisableShadowProgess(float progress) {
    }

    public void setEnableInnerButtonClickProcess(boolean enable) {
    }

    public void setScrollLockImp(IScrollLock lock) {
    }

    public void setAnimatorDuration(int duration) {
    }

    public void setDisableShadow(Drawable drawable) {
    }

    public void showDivider(boolean show) {
    }

    public void setSearchLinstener(SearchLinstener listener) {
    }

    public void setSearchMarginLeft(int margin) {
    }

    public void setSearchMarginRight(int margin) {
    }
}
