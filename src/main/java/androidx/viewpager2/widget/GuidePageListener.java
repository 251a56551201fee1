/*
 * Changes the next button's label each time the pager selects a page.
 */
package androidx.viewpager2.widget;

import com.vivo.visionaid.main.R;
import com.vivo.visionaid.main.guide.GuidePageActivity;

/**
 * The feature tour's page listener: on the last page the next button reads as the end of the
 * tour (a tap there closes it), on the others as next.
 */
public final class GuidePageListener extends ViewPager2.OnPageChangeCallback {
    public final GuidePageActivity activity;

    public GuidePageListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.nextButton != null) {
            // With 4 pages, positions 0 to 2 show next and 3 shows finish; with no pages the bound
            // is -1, so any position counts as last.
            boolean last = position >= activity.pages.size() - 1;
            activity.nextButton.setText(activity.getString(last ? R.string.cm_guide_finish : R.string.cm_guide_next));
        }
    }
}
