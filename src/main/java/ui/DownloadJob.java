/*
 * Declares a single setter that receives the fragment view being animated.
 */
package ui;

import android.view.View;

/**
 * A host page that is told which fragment view is being animated in or out.
 */
public interface DownloadJob {
    void setFragmentView(View view);
}
