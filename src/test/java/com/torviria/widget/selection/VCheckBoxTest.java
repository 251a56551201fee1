/*
 * Checks the multi-status check box: setting part status on an all/none box unchecks it and
 * notifies the listener once; after that, a click leaves it unchecked and setting the same status
 * again returns false. It also checks that a new all/part box shows the system check box and
 * reports type id -1.
 */
package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The check box's three-value status (10 all, 20 part, 30 none) that list and dialog screens set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VCheckBoxTest {
    @Test
    public void partStatusUnchecksAnAllNoneBoxAndClicksNoLongerFlipIt() {
        VCheckBox box = new VCheckBox(RuntimeEnvironment.getApplication(), VCheckBox.TYPE_ALL_NONE);
        box.setChecked(true);
        // A one-element array lets the lambda record the status it is told.
        final int[] told = {0};
        box.setCheckMultiStatusChangeListener((view, status) -> told[0] = status);

        assertTrue(box.setCheckMultiStatus(20));
        assertFalse(box.isChecked());
        assertEquals(20, box.getCurrentCheckMultiStatus());
        assertEquals(20, told[0]);

        // After a click the box stays unchecked, and the repeated set of status 20 is refused.
        box.performClick();
        assertFalse(box.isChecked());
        assertFalse(box.setCheckMultiStatus(20));
    }

    @Test
    public void aRomBelow13ShowsTheSystemCheckBox() {
        VCheckBox box = new VCheckBox(RuntimeEnvironment.getApplication(), VCheckBox.TYPE_ALL_PART);
        assertTrue(box.isShowSysCheckBox());
        assertEquals(-1, box.getCurrentTypeId());
    }
}
