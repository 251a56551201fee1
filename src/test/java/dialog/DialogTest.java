/*
 * Opens Settings with the account helper started, then taps the cloud image description row, which
 * shows a VDialog while the user is signed out. One test checks the title, message and button
 * texts, then presses the positive button. It expects the dialog to close, the account launcher
 * action to be started and the stored switch to be off. The other test presses cancel and expects
 * the switch unchecked, the stored value off and no activity started. assertButtonsRightUnder is a
 * public layout check that other tests can call with any dialog and its last text view.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.torviria.widget.button.VButton;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.account.VivoAccountPhone;

/** The VDialog on its layout: the Settings cloud image description row asks a signed-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VivoAccountPhone.start(app, 6000);
    }

    @After
    public void tearDown() {
        // Undoes the start in setUp, so helper state does not carry into the next test.
        VivoAccountPhone.forgetSdk();
    }

    /** Starts Settings signed out, taps the cloud row and returns the dialog it shows. */
    private Dialog tapCloudRow(SettingsActivity settings) {
        settings.findViewById(R.id.lcOpenCloudImgDes).performClick();
        // The click may post work; idling runs it so the dialog is shown before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The dialog's buttons sit right under its last text, all within the window: the window wraps
     * its content (not the screen's height with the buttons at its bottom), and that text is drawn.
     */
    public static void assertButtonsRightUnder(Dialog dialog, View lastText) {
        // Both views are located with getLocationInWindow, so their coordinates share the decor
        // view's space and can be compared with its size.
        View window = dialog.getWindow().getDecorView();
        View buttons = dialog.findViewById(android.R.id.button1);
        int[] text = new int[2];
        int[] button = new int[2];
        lastText.getLocationInWindow(text);
        buttons.getLocationInWindow(button);
        // A zero size would mean the text was never laid out, and the position checks below would
        // then say nothing.
        assertTrue(lastText.getWidth() > 0 && lastText.getHeight() > 0);
        assertTrue(text[0] >= 0 && text[0] + lastText.getWidth() <= window.getWidth());
        // E.g. text top 100, height 40 and buttons top 150 give a gap of 10 px; it must be below
        // 48 dp in pixels, i.e. 96 px at density 2.0.
        int gap = button[1] - text[1] - lastText.getHeight();
        assertTrue("gap " + gap, gap >= 0 && gap < 48 * window.getResources().getDisplayMetrics().density);
        // The bottom of the button row must not pass the window's bottom edge.
        assertTrue(button[1] + buttons.getHeight() <= window.getHeight());
    }

    private static void click(Dialog dialog, int buttonId) {
        View button = dialog.findViewById(buttonId);
        // performClick does not check visibility itself, so the check guards against clicking a
        // hidden button.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutCloudRowShowsTheLoginDialogWhosePositiveButtonOpensTheAccountApp() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Dialog dialog = tapCloudRow(settings);

        String login = app.getString(R.string.cm_vivo_account_login);
        assertEquals(login, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals(app.getString(R.string.cm_cloud_img_des_login_dialog_content1) + "\n"
                + app.getString(R.string.cm_cloud_img_des_login_dialog_content2), message);
        assertEquals(login, ((VButton) dialog.findViewById(android.R.id.button1)).getText().toString());
        assertEquals(app.getString(R.string.cm_cancel),
                ((VButton) dialog.findViewById(android.R.id.button2)).getText().toString());
        // The neutral button is gone, so the dialog offers only login and cancel.
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button3).getVisibility());

        click(dialog, android.R.id.button1);

        assertFalse(dialog.isShowing());
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER", started.getAction());
        // Read with true as the default, the stored cloud switch is false even after the login
        // choice.
        assertFalse(MMKV.g().c("cloud_image_des_switch", true));
    }

    @Test
    public void cancellingTheLoginDialogTurnsTheCloudSwitchBackOff() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Dialog dialog = tapCloudRow(settings);
        // The tap has already turned the switch on in the UI before the dialog asks; cancel must
        // turn it back off.
        assertTrue(settings.cloudImageDesSwitch.isCheckedState());

        click(dialog, android.R.id.button2);

        assertFalse(dialog.isShowing());
        assertFalse(settings.cloudImageDesSwitch.isCheckedState());
        assertFalse(MMKV.g().c("cloud_image_des_switch", true));
        // A null here means no intent was queued, so cancel opened nothing.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }
}
