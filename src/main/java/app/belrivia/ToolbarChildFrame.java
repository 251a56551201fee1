/*
 * A toolbar frame that shows one child chosen by viewGroupUIMode: a toolbar check box in mode 1, a
 * progress bar in mode 2, and otherwise the view a subclass builds in createChildView.
 * updateChildView swaps the current first child for the chosen one and copies the frame's click
 * listener, enabled state and accessibility settings onto it, so settings made through the frame
 * carry over across mode changes. Night-mode changes and visibility changes ask VToolbarUtils to
 * refresh system colors through the ISystemColorRom14 callbacks, which do nothing in this class.
 */
package app.belrivia;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.G1_2;

import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarUtils;

import skill.client.ReflectionUtils;

public abstract class ToolbarChildFrame extends FrameLayout implements ISystemColorRom14 {

    public final VToolbar toolbar;
    public View childView;
    public VToolbarCheckBox checkBox;
    public VProgressBar progressCheckBox;
    public OnClickListener clickListener;
    public VToolbarCheckBox.OnCheckTypeChangedListener checkTypeChangedListener;
    public final Context context;
    /**
     * Night bits of the configuration uiMode last seen, compared in onConfigurationChanged so
     * colors refresh only when night mode flips.
     */
    public int lastUiMode;

    /**
     * 0 shows the subclass child, 1 the check box, 2 the progress bar; any other value also shows
     * the subclass child.
     */
    public int viewGroupUIMode = 0;

    /**
     * Zero means no custom color; updateChildView reapplies only non-zero values to the check box.
     */
    public int customCheckBackgroundColor = 0;
    public int customCheckFrameColor = 0;

    public ToolbarChildFrame(Context context, VToolbar toolbar, int defStyleAttr) {
        super(context, null, defStyleAttr, 0);
        this.context = context;
        this.toolbar = toolbar;
        this.lastUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ReflectionUtils.setViewFlag(0, this);
        setFocusable(true);

        // Both sizes are -2, the platform's WRAP_CONTENT value.
        G1_2 generateDefaultLayoutParams = new G1_2(-2, -2);
        generateDefaultLayoutParams.b = 0;
        generateDefaultLayoutParams.a = Gravity.CENTER;
        setLayoutParams(generateDefaultLayoutParams);
        ViewHelper.disableFocusHighlight(this);
        // Runs inside this constructor, so in mode 0 a subclass's createChildView and
        // createLayoutParams are called before the subclass's own fields are initialized.
        updateChildView();
        com.torviria.core.utils.DebugMarks.logVersion(this, "6.0.1.8", true);
    }

    public abstract View createChildView();

    public View getChildView() {
        return childView;
    }

    public CharSequence getChildViewContentDescription() {
        return childView.getContentDescription();
    }

    private VProgressBar getVProgressBar() {
        // progressCheckBox stays null until mode 2 first needs it.
        if (!((Object) progressCheckBox instanceof VProgressBar)) {
            return null;
        }
        return (VProgressBar) (Object) progressCheckBox;
    }

    public VToolbarCheckBox getVCheckBox() {
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) checkBox;
    }

    /**
     * Returns -1 when no check box exists yet, that is before mode 1 was first entered.
     */
    public int getVCheckBoxSelectType() {
        if (getVCheckBox() == null) {
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    public int getViewGroupUIMode() {
        return viewGroupUIMode;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits are compared; other uiMode changes are masked off.
        int currentNightMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if (lastUiMode != currentNightMode) {
            lastUiMode = currentNightMode;
            // The refresh happens only when the toolbar follows configuration changes; lastUiMode
            // is updated either way.
            if (toolbar.isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(context, toolbar, this);
            }
        }

    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        // Colors are refreshed on every visibility change, not only when the view becomes visible.
        super.onVisibilityChanged(changedView, visibility);
        if (toolbar != null) {
            VToolbarUtils.refreshSystemColor(context, toolbar, this);
        }

    }

    @Override
    public void setMyDynamicColor() {

    }

    @Override
    public void setMyDynamicColorNightMode() {

    }

    public void setChildViewContentDes(CharSequence contentDescription) {
        ViewHelper.setContentDescription(childView, contentDescription);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // The description goes to the subclass child, even while the check box or progress bar is
        // shown; the frame itself is marked not important for accessibility in updateChildView.
        ViewHelper.setContentDescription(childView, contentDescription);
    }

    public void setCustomCheckBackgroundColor(int color) {
        // Ignored until a check box exists, so a color set before mode 1 is not kept.
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return;
        }
        customCheckBackgroundColor = color;
        checkBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
    }

    public void setCustomCheckFrameColor(int color) {
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return;
        }
        customCheckFrameColor = color;
        checkBox.setCustomCheckFrameColor(customCheckFrameColor);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The progress bar is not updated here; it takes the frame's enabled state when
        // updateChildView shows it.
        ViewHelper.setEnabled(checkBox, enabled);
        ViewHelper.setEnabled(childView, enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept in clickListener so updateChildView can hand it to whichever child is shown later.
        super.setOnClickListener(l);
        this.clickListener = l;
        ViewHelper.setOnClickListener(checkBox, clickListener);
        ViewHelper.setOnClickListener(childView, clickListener);
    }


    public void setVCheckTypeChangedListener(VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        this.checkTypeChangedListener = listener;
    }

    @Override
    public void setViewDefaultColor() {

    }

    @Override
    public void setSystemColorRom13AndLess(float accentColorDepth) {

    }

    @Override
    public void setSystemColorNightModeRom14(int[] rgbaColors) {

    }

    @Override
    public void setSystemColorByDayModeRom14(int[] rgbaColors) {

    }

    public void setViewGroupUIMode(int viewGroupUIMode) {
        // Setting the same mode returns early, so the child is not replaced again.
        if (this.viewGroupUIMode == viewGroupUIMode) {
            return;
        }
        this.viewGroupUIMode = viewGroupUIMode;
        // Before the swap, an existing check box gets select type 30 with a zero-delay listener.
        VToolbarCheckBox.OnCheckTypeChangedListener listener = new NoDelayCheckTypeListener();
        if (getVCheckBox() != null) {
            getVCheckBox().setVCheckBoxSelectType(30, listener);
        }
        updateChildView();
    }

    public final void updateChildView() {
        // The frame holds at most one child, so index 0 is the one to replace.
        View oldChild = getChildAt(0);
        View newChild = null;
        if (viewGroupUIMode == 1) {
            // The check box is created once and reused; preLoadCheckFrameColor runs before its
            // construction.
            if (!(checkBox instanceof VToolbarCheckBox)) {
                VToolbarCheckBox.preLoadCheckFrameColor(toolbar);
                checkBox = new VToolbarCheckBox(getContext(), toolbar);
                checkBox.setId(R.id.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                // Status changes go through ParentCheckTypeListener, which forwards them only
                // while mode 1 is active.
                checkBox.setCheckTypeChangedListener(new ParentCheckTypeListener(this));
            }
            newChild = checkBox;
            checkBox.setGravity(Gravity.CENTER);
            checkBox.requestLayoutInternal();
            // Custom colors are reapplied on each entry into mode 1.
            if (customCheckFrameColor != 0) {
                checkBox.setCustomCheckFrameColor(customCheckFrameColor);
            }
            if (customCheckBackgroundColor != 0) {
                checkBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
            }
        } else if (viewGroupUIMode == 2) {
            // The progress bar is built the first time mode 2 is entered and reused after.
            if (!((Object) progressCheckBox instanceof VProgressBar)) {
                progressCheckBox = new VProgressBar(getContext());
                progressCheckBox.setId(R.id.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            }
            newChild = progressCheckBox;
        } else {
            // childView is built lazily and kept, so createChildView runs once unless it returns
            // null.
            if (childView == null) {
                childView = createChildView();
            }
            newChild = childView;
        }

        // Fresh layout params come from createLayoutParams on every swap.
        VToolbarUtils.replaceChild(this, oldChild, newChild, createLayoutParams());
        ViewHelper.setOnClickListener(newChild, clickListener);
        ViewHelper.setEnabled(newChild, isEnabled());
        ViewHelper.disableFocusHighlight(newChild);
        // The child is not focusable and the frame is hidden from accessibility, so the frame
        // takes focus while the child carries spoken feedback.
        ViewHelper.setFocusable(newChild, false);
        ViewHelper.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO, this);
        ViewHelper.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES, newChild);
    }

    public abstract FrameLayout.LayoutParams createLayoutParams();
}
