/*
 * Equalises the widths of a VBlankView's centre button and second button once they have been
 * measured. It reads both widths and logs them together with the container widths. It then either
 * widens both buttons to the larger width when there is room, or shrinks both to an equal share of
 * mBlankCenter's width. The listener removes itself after the first layout pass in which either
 * button has a positive width, so the adjustment happens once.
 */
package app.blank;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.blank.VBlankView;

import app.io.DnsCache;

public final class BlankLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VBlankView blankView;
    /**
     * Margin counted on each side of the button pair, so it is doubled in the width sums.
     */
    public final int sideMargin;
    /**
     * Space between the two buttons, counted once.
     */
    public final int centerGap;

    public BlankLayoutListener(VBlankView vBlankView, int i, int i2) {
        this.blankView = vBlankView;
        this.sideMargin = i;
        this.centerGap = i2;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        DnsCache dnsCache;
        int i;
        VBlankView vBlankView = this.blankView;
        // If either button is missing, the method returns without removing itself, so it runs
        // again on later layout passes.
        if (vBlankView.mCenterButton == null ||
                (dnsCache = vBlankView.mSecondButton) == null) {
            return;
        }
        View firstBtn = (View) vBlankView.mCenterButton.view;
        View secondBtn = (View) dnsCache.view;
        int firstWidth = firstBtn.getWidth();
        int secondWidth = secondBtn.getWidth();
        // Both widths at 0 means the buttons are not laid out yet, so the listener waits for
        // another pass.
        if (firstWidth > 0 || secondWidth > 0) {
            // For example, a side margin of 16, a gap of 8 and widths of 100 and 120 give 32 + 8 +
            // 220 = 260.
            int totalOccupiedWidth = (this.sideMargin * 2) + this.centerGap + firstWidth + secondWidth;
            TorviRiaLog.d("VBaseBlankView",
                    "=== blank_operate Layout Info ===\nmCenterOperate width    : " + firstWidth +
                            "\nmCenterOperate1 width   : " + secondWidth +
                            "\nmBlankCenterLayout width: " + vBlankView.mBlankCenter.getWidth() +
                            "\nparent getWidth()       : " + vBlankView.getWidth() +
                            "\ntotalOccupiedWidth      : " + totalOccupiedWidth + "_vblank_6.0.1.12"
            );
            // Give both buttons the same width, shrinking them if they do not fit side by side.
            if (firstWidth > 0 && (secondWidth != firstWidth || totalOccupiedWidth > vBlankView.mBlankCenter.getWidth())) {
                // With the values above and mBlankCenter 300 wide, this gives (300 - 32 - 8) / 2 =
                // 130.
                int availableEqualWidth = ((vBlankView.mBlankCenter.getWidth() - (this.sideMargin * 2)) - this.centerGap) / 2;
                // 130 is larger than both 100 and 120, so both buttons take the larger width, 120.
                // With a container 250 wide the share would be 105, and both would shrink to 105
                // instead.
                if (availableEqualWidth > firstWidth && availableEqualWidth > secondWidth) {
                    i = Math.max(firstWidth, secondWidth);
                    ViewGroup.LayoutParams layoutParams = secondBtn.getLayoutParams();
                    layoutParams.width = i;
                    secondBtn.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams layoutParams2 = firstBtn.getLayoutParams();
                    layoutParams2.width = i;
                    firstBtn.setLayoutParams(layoutParams2);
                } else {
                    i = availableEqualWidth;
                    // When shrinking, the holders are given the width through applyWidth before
                    // the layout params are changed.
                    vBlankView.mCenterButton.applyWidth(i);
                    vBlankView.mSecondButton.applyWidth(i);
                    ViewGroup.LayoutParams layoutParams3 = firstBtn.getLayoutParams();
                    layoutParams3.width = i;
                    firstBtn.setLayoutParams(layoutParams3);
                    ViewGroup.LayoutParams layoutParams4 = secondBtn.getLayoutParams();
                    layoutParams4.width = i;
                    secondBtn.setLayoutParams(layoutParams4);
                }
            }
            // The listener is removed even when no width change was needed, so one measured pass
            // ends the work.
            secondBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
