/*
 * Declares every operation a search view can be asked for, from styling the right button, icons,
 * hint and backgrounds to state, blur, animation and the platform SearchControl and SearchView
 * types. Each method has a no-op or neutral default. A caller can hold any implementation through
 * this one type and call any method without checks. The cost is that an unsupported setter
 * silently does nothing and an unsupported getter yields null, false or -1.
 */
package app.search.view;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

/**
 * Search view operations; every method has an empty default.
 */
public interface VSearchViewApi {
    /**
     * Implementers override only the methods they support; the defaults do nothing or return null,
     * false or -1.
     */
    default void setRightButtonTextColor(int i) {
    }

    /**
     * Callers must handle null here and in the other getters, since that is the default.
     */
    default Button getRightButton() {
        return null;
    }

    /**
     * With the null default, callers cannot assume an edit field exists and must check it before
     * reading its text or focus.
     */
    default EditText getSearchEdit() {
        return null;
    }

    default View getSearchList() {
        return null;
    }

    default View getSearchListMask() {
        return null;
    }

    /**
     * Returns null rather than an empty string when unsupported, so calling length or isEmpty on
     * the result without a null check throws.
     */
    default String getSearchText() {
        return null;
    }

    /**
     * The platform search handle, which is null when the implementation has no platform search
     * behind it.
     */
    default SearchControl getSysSearchControl() {
        return null;
    }

    /**
     * -1 is the value returned when no state is available; callers should treat it as not a valid
     * state.
     */
    default int getSysSearchState() {
        return -1;
    }

    default SearchView getSysSearchView() {
        return null;
    }

    /**
     * Empty by default, so an implementation that does not override this keeps whatever styling it
     * had before the configuration change.
     */
    default void applyConfiguration(Configuration configuration) {
    }

    default void onAttachedToWindow() {
    }

    default void onDetachedFromWindow() {
    }

    default void clearSearchFocus() {
    }

    /**
     * false means the key event was not consumed, so normal dispatch goes on.
     */
    default boolean handleKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    default void setBackgroundColorResId(int i) {
    }

    default void setBlurEnable(boolean enable) {
    }

    default void setCardStyle(boolean cardStyle) {
    }

    default void setClearIcon(Drawable drawable) {
    }

    default void setCollapseDistance(int i) {
    }

    default void setDividerAlpha(float f) {
    }

    default void setEnabledImpl(boolean enabled) {
    }

    default void setExpandedState(boolean expanded) {
    }

    default void setFollowSystemColor(boolean follow) {
    }

    default void setFontScaleLevel(int i) {
    }

    default void setRightButtonBackground(Drawable drawable) {
    }

    default void setRightButtonLineColor(int i) {
    }

    default void setRightButtonOnClickListener(View.OnClickListener onClickListener) {
    }

    default void setRightButtonText(CharSequence charSequence) {
    }

    /**
     * This overloads setRightButtonTextColor(int), and Java picks the overload by argument type. A
     * plain colour int and a ColorStateList therefore reach different methods, and an implementer
     * must override both to honour both.
     */
    default void setRightButtonTextColor(ColorStateList colorStateList) {
    }

    default void setSearchContentBackground(Drawable drawable) {
    }

    default void setSearchContentBackgroundColor(int i) {
    }

    default void setSearchContentLineColor(int i) {
    }

    default void setSearchEditTextCursor(Drawable drawable) {
    }

    default void setSearchFirstIcon(Drawable drawable) {
    }

    default void setSearchFirstIconContentDescription(String str) {
    }

    default void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
    }

    default void setSearchFirstIconVisible(boolean visible) {
    }

    default void setSearchHint(String str) {
    }

    default void setSearchHintTextColor(int i) {
    }

    default void setSearchIcon(Drawable drawable) {
    }

    default void setSearchInputType(int i) {
    }

    default void setSearchList(View view) {
    }

    default void setSearchListMask(View view) {
    }

    /**
     * Distinct from setSysSearchListener, which takes the platform SearchView's listener type.
     */
    default void setSearchListener(SearchStateListener searchStateListener) {
    }

    default void setSearchResultBackground(Drawable drawable) {
    }

    default void setSearchResultShadowAlpha(int i) {
    }

    default void setSearchSecondIcon(Drawable drawable) {
    }

    default void setSearchSecondIconContentDescription(String str) {
    }

    default void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener) {
    }

    default void setSearchSecondIconVisible(boolean visible) {
    }

    /**
     * This takes the same int form that getSysSearchState returns, whose default of -1 marks that
     * there is no state.
     */
    default void setSearchState(int i) {
    }

    default void setSearchStateMarginTop(int i) {
    }

    default void setSearchText(CharSequence charSequence) {
    }

    default void setSearchTextColor(int i) {
    }

    default void setShowSearchView(boolean show) {
    }

    default void setSwitchWithAnimator(boolean withAnimator) {
    }

    default void setSysAnimationListener(SearchControl.AnimationListener animationListener) {
    }

    default void setSysDisableShadowProgess(float f) {
    }

    default void setSysEnableInnerButtonClickProcess(boolean enable) {
    }

    default void setSysScrollLockImp(SearchView.IScrollLock iScrollLock) {
    }

    default void setSysSearchAnimatorDuration(int i) {
    }

    default void setSysSearchDisableShadow(Drawable drawable) {
    }

    default void setSysSearchDivider(boolean divider) {
    }

    default void setSysSearchListener(SearchView.SearchLinstener searchLinstener) {
    }

    default void setSysSearchMarginLeft(int i) {
    }

    default void setSysSearchMarginRight(int i) {
    }

    default void setSysSearchType(int i) {
    }

    default void setTopBlurViewContainerBackgroundAlpha(float f) {
    }

    default void setTopEnter(boolean topEnter) {
    }

    default void setTopSearchLayout(View view) {
    }

    default void setWindowBackgroundColor(int i) {
    }

    default void setWindowBackgroundResId(int i) {
    }

    /**
     * Empty by default, so resetting an implementation that keeps no search state has no effect.
     */
    default void resetSearch() {
    }

    /**
     * Receives a Canvas from the host; the default draws nothing.
     */
    default void drawOverlay(Canvas canvas) {
    }
}
