/*
 * In mode 0, handles clicks on a SearchViewImpl's views by comparing the clicked view with the
 * owner's fields; other modes ignore clicks. A click on the edit field or the indicator expands
 * the search when it is collapsed and idle, then updates the find-goods popup fragment behind the
 * owner's search listener. The search button cancels the search, the clear icon empties the text,
 * the first icon forwards to its listener and the back icon calls onBackPressed.
 */
package app.search.view;

import android.animation.AnimatorSet;
import android.view.View;

import coroutine.CoroutineLauncher;
import app.findgoods.popup.FindGoodListPopupFragment;
import app.findgoods.SynonymsLoadCoroutine;
import app.findgoods.popup.FragmentRefListener;
import app.util.VisionLog;

public final class SearchClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchViewImpl owner;

    public SearchClickListener(SearchViewImpl ownerSearchViewImpl, int mode) {
        this.mode = mode;
        this.owner = ownerSearchViewImpl;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SearchViewImpl owner = this.owner;
                // A view that matches none of the owner's fields falls through every branch and
                // does nothing.
                if (view != owner.mSearchEdit && view != owner.mSearchIndicatorView) {
                    if (view == owner.mSearchButton) {
                        SearchViewImpl.cancelSearch(owner);
                    } else if (view == owner.mClearImageView) {
                        // Clearing keeps the soft input requested and hides the clear icon at
                        // once.
                        owner.mSearchEdit.setText("");
                        owner.toggleSoftInput(true);
                        owner.mClearImageView.setVisibility(View.GONE);
                    } else if (view == owner.mFirstImageView) {
                        // The first icon's listener is called only while mFirstImageVisible is
                        // set; otherwise the click is dropped.
                        if (owner.mFirstImageVisible && owner.mFirstIconClickListener != null) {
                            owner.mFirstIconClickListener.onClick(owner.mFirstImageView);
                        }
                    } else {
                        if (view == owner.mBackImageView) {
                            owner.onBackPressed();
                        }
                    }
                } else {
                    // A click while already expanded, or while an animation runs, skips expansion,
                    // but the fragment update further down still runs.
                    if (!owner.mExpanded && !owner.isAnimating()) {
                        // The expand animation runs where the large text style is on; the large
                        // font style without it expands at once.
                        if (owner.mLargeText) {
                            // Both animators are built anew on each expansion and kept in the
                            // owner's fields, then played together in one AnimatorSet.
                            owner.mExpandAnimator = owner.getExpandAnimator(true);
                            owner.mFuncShowAnimator = owner.getFuncAnimator(true);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(owner.mExpandAnimator, owner.mFuncShowAnimator);
                            animatorSet.start();
                        } else {
                            if (owner.mLargeFont) {
                                // With the large font style, the opened and expanded hooks run
                                // back to back and the margins jump straight to their end values,
                                // with no animation.
                                owner.onSearchOpened();
                                owner.onExpanded();
                                owner.setSearchContentMarginStart(owner.mBackContentMarginStart);
                                owner.setSearchContentMarginEnd(owner.mButtonEndMargin);
                                if (owner.mSearchList != null) {
                                    owner.mSearchList.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // This path only focuses the field and requests the keyboard. It
                                // sets mExpanded itself because no expanded hook runs.
                                owner.mSearchEdit.setFocusable(true);
                                owner.mSearchEdit.setFocusableInTouchMode(true);
                                owner.mSearchEdit.requestFocus();
                                owner.toggleSoftInput(true);
                                owner.mExpanded = true;
                            }
                            if (owner.mSearchList != null) {
                                owner.mSearchList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    SearchListener searchListener = owner.mSearchListener;
                    if (searchListener != null) {
                        // mSearchListener must be a FragmentRefListener here, or the cast throws
                        // ClassCastException.
                        FindGoodListPopupFragment findGoodsListPopupFragment = ((FragmentRefListener) searchListener).fragment;
                        if (findGoodsListPopupFragment.matchContentLayout == null || findGoodsListPopupFragment.matchContentLayout.getVisibility() != View.VISIBLE) {
                            if (findGoodsListPopupFragment.searchView != null) {
                                String searchText = findGoodsListPopupFragment.searchView.getSearchText();
                                // The synonyms coroutine starts only when the match content is not
                                // showing and the search text is non-empty; a null or "" text
                                // skips it.
                                if (searchText != null && searchText.length() != 0) {
                                    CoroutineLauncher.launch(findGoodsListPopupFragment, null, new SynonymsLoadCoroutine(2, null), 3);
                                    VisionLog.debug("FindGoodsListPopupFragment", "processSearchClick");
                                }
                            }
                        }
                        // These visibility changes run whether or not the coroutine started, and
                        // each is guarded against a null view.
                        if (findGoodsListPopupFragment.matchFunctionList != null) {
                            findGoodsListPopupFragment.matchFunctionList.setVisibility(View.VISIBLE);
                        }
                        if (findGoodsListPopupFragment.fastScrollView != null) {
                            findGoodsListPopupFragment.fastScrollView.setVisibility(View.GONE);
                        }
                        if (findGoodsListPopupFragment.dividerLine != null) {
                            findGoodsListPopupFragment.dividerLine.setVisibility(View.GONE);
                        }
                        if (findGoodsListPopupFragment.blankView != null) {
                            findGoodsListPopupFragment.blankView.dismissWithAnimation();
                        }
                    }
                }
                return;
            default:
                return;
        }
    }
}
