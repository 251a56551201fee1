/*
 * Applies each animated float from SearchViewImpl's animators to its views, and the mode picks
 * what moves. Modes 0 and 1 fade and slide the back icon, the search button and the start and end
 * function icons, and they grow the content margins; the two differ only in how they compute the
 * margins. Modes 2 and above set the search list's alpha. Each case casts getAnimatedValue() to
 * Float, so the animator must produce Float values.
 */
package app.search.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class SearchAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final SearchViewImpl owner;

    public SearchAnimUpdater(SearchViewImpl ownerSearchViewImpl, int mode) {
        this.mode = mode;
        this.owner = ownerSearchViewImpl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int mode = this.mode;
        SearchViewImpl owner = this.owner;
        switch (mode) {
            case 0: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                boolean startFuncVisible = owner.mStartFuncVisible;
                boolean systemLarge = owner.mSystemLarge;
                // When the start function icon is visible, it only fades out as the value rises
                // and the start margin is left alone. Otherwise the back icon slides in and the
                // start margin grows.
                if (startFuncVisible) {
                    owner.mStartFuncImageView.setAlpha(1.0f - value);
                } else {
                    if (!owner.mBackButtonHidden) {
                        // The back icon starts (1 - value) * mBackPaddingStart away and reaches 0
                        // at value 1. mSystemLarge flips the direction, and the search button
                        // below uses the opposite sign.
                        float offset = (1.0f - value) * owner.mBackPaddingStart;
                        owner.mBackImageView.setTranslationX(!systemLarge ? -offset : offset);
                    }
                    // The start margin counts up from mContentStartMargin. With 16, a diff of 40
                    // and a value of 0.25, it is 16 + 10 = 26. The int cast truncates, so 39.6
                    // becomes 39.
                    owner.setSearchContentMarginStart(owner.mContentStartMargin + ((int) (owner.mStartOffsetDiff * value)));
                }
                if (!owner.mBackButtonHidden) {
                    owner.mBackImageView.setAlpha(value);
                }
                if (!owner.mEndFuncVisible) {
                    float offset = (1.0f - value) * owner.mButtonEndPadding;
                    owner.mSearchButton.setTranslationX(systemLarge ? -offset : offset);
                } else {
                    owner.mEndFuncImageView.setAlpha(1.0f - value);
                }
                owner.setSearchContentMarginEnd(owner.mContentEndMargin + ((int) (owner.mEndOffsetDiff * value)));
                owner.mSearchButton.setAlpha(value);
                return;
            }
            case 1: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                boolean startFuncVisible = owner.mStartFuncVisible;
                boolean systemLarge = owner.mSystemLarge;
                if (startFuncVisible) {
                    owner.mStartFuncImageView.setAlpha(1.0f - value);
                } else {
                    if (!owner.mBackButtonHidden) {
                        float offset = (1.0f - value) * owner.mBackPaddingStart;
                        owner.mBackImageView.setTranslationX(!systemLarge ? -offset : offset);
                    }
                    // Here the margin counts back from its end value instead. With
                    // mBackContentMarginStart at 56, a diff of 30 and a value of 0.25, it is 56 -
                    // 22.5 = 33.5, truncated to 33; at value 1 it is exactly 56.
                    owner.setSearchContentMarginStart((int) (owner.mBackContentMarginStart - (1.0f - value) * owner.mStartOffsetDiff));
                }
                if (!owner.mBackButtonHidden) {
                    owner.mBackImageView.setAlpha(value);
                }
                if (!owner.mEndFuncVisible) {
                    float offset = (1.0f - value) * owner.mButtonEndPadding;
                    owner.mSearchButton.setTranslationX(systemLarge ? -offset : offset);
                } else {
                    owner.mEndFuncImageView.setAlpha(1.0f - value);
                }
                owner.setSearchContentMarginEnd((int) (owner.mButtonEndMargin - (1.0f - value) * owner.mEndOffsetDiff));
                owner.mSearchButton.setAlpha(value);
                return;
            }
            case 2: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View searchList = owner.mSearchList;
                if (searchList != null) {
                    searchList.setAlpha(value);
                }
                return;
            }
            default: {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View searchList = owner.mSearchList;
                if (searchList != null) {
                    searchList.setAlpha(value);
                }
                return;
            }
        }
    }
}
