/*
 * Connects tab events to the main activity. Reselecting a tab runs a mode action chosen by its
 * position. Selecting a tab resets the title color of the custom tab views at positions 0 to 2,
 * then passes the position to the activity's onTabClick. Unselecting does nothing.
 */
package tabs;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import color.ColorHolder;
import color.ColorResolver;
import app.tabs.TabIndicatorView;
import app.ui.AppContext;
import app.util.VisionLog;

import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.R;

public final class TabSelectListener implements OnTabSelectedListener {
    /**
     * Cast to MainActivity in each handler, so it must be that activity or the cast throws.
     */
    public final KeyEvent.Callback activity;

    public TabSelectListener(KeyEvent.Callback activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabItem tab) {
        MainActivity activity = (MainActivity) this.activity;
        VisionLog.debug("MainActivity", "onTabReselected");
        // Positions 0, 1 and 2 map to actions 102, 103 and 101; any other position does nothing.
        switch (tab.position) {
            case 0:
                activity.performModeAction(102);
                break;
            case 1:
                activity.performModeAction(103);
                break;
            case 2:
                activity.performModeAction(101);
        }

    }

    @Override
    public final void onTabUnselected(TabItem tab) {
    }

    @Override
    public final void onTabSelected(TabItem tab) {
        MainActivity activity = (MainActivity) this.activity;
        VisionLog.debug("MainActivity", "onTabSelected");
        // Reset the title color of every custom tab view before the new tab is selected.
        for (int i = 0; i < 3; i++) {
            AnimationConfigHolder tabLayout = activity.vTabLayout;
            TabItem tabItem;
            View customView;
            if (tabLayout != null && (tabItem = tabLayout.getTabAt(i)) != null) {
                customView = tabItem.customView;
            } else {
                customView = null;
            }
            if (customView instanceof TabIndicatorView) {
                TextView textView = ((TabIndicatorView) customView).getTextView();
                int notSelectedColor = R.color.cm_tab_not_selected_color;
                Application application = AppContext.getApplication();
                Object lock = ColorHolder.lock;
                textView.setTextColor(ColorResolver.getColor(application, notSelectedColor));
            }
        }
        // Runs after every title has been set to the not-selected color.
        activity.onTabClick(tab.position);
    }
}
