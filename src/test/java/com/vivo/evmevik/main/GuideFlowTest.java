/*
 * Walks the first-run screens: PrivacyPolicyGuideActivity's agree and decline buttons,
 * GuidePageActivity's five-page tour, and StartRecognizeGuideActivity's open-camera button. Each
 * test builds its activity with Robolectric, clicks a button, idles the main looper so posted work
 * runs, then checks the MMKV keys written, the next started intent and whether the screen
 * finishes. consentScreen builds the consent screen with the is_from_in_screen extra, which
 * decides between going on to the tour and reporting back to the caller.
 */
package com.vivo.evmevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mmkv.MMKV;
import com.torviria.widget.button.VButton;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.vivo.evmevik.ShadowClassPathDexFile;
import com.vivo.visionaid.main.guide.GuidePageActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The consent screen, the feature tour it opens, and the open-camera guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideFlowTest {

    @Before
    public void routeThroughThisTestsApplication() {
        ShadowClassPathDexFile.routesToThisApp();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The consent screen as MainActivity.onResume starts it. */
    private static PrivacyPolicyGuideActivity consentScreen(boolean fromInScreen) {
        Intent intent = new Intent(app(), PrivacyPolicyGuideActivity.class).putExtra("is_from_in_screen", fromInScreen);
        PrivacyPolicyGuideActivity activity = Robolectric.buildActivity(PrivacyPolicyGuideActivity.class, intent).setup().get();
        // Idling runs whatever the screen posted during setup, so its buttons are ready before the
        // test clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static VPrivacyComplianceView compliance(Activity activity) {
        return activity.findViewById(R.id.privacyComplianceView);
    }

    @Test
    public void focusedConsentScreenShowsItsTextAndBothButtonsInTheWindow() {
        ActivityController<PrivacyPolicyGuideActivity> controller = Robolectric.buildActivity(PrivacyPolicyGuideActivity.class).setup();
        // Focus is given by hand and the looper run on for one second, so anything the screen
        // starts on focus, such as the fade checked below, has finished.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VPrivacyComplianceView view = compliance(controller.get());
        int windowHeight = controller.get().getWindow().getDecorView().getHeight();
        for (VButton button : new VButton[] {view.getNegativeButton(), view.getPositiveButton()}) {
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // Each button must lie wholly inside the decor view: its top not above 0 and its
            // bottom not below the window's height.
            assertTrue(at[1] >= 0 && at[1] + button.getHeight() <= windowHeight);
            assertTrue(button.getButtonTextView().getText().length() > 0);
        }
        // The areas the entry fades in are opaque.
        for (View area : new View[] {view.privacyContent, view.buttonArea, view.operationArea}) {
            // A delta of 0 demands full opacity, so a fade stopped partway fails.
            assertEquals(1f, area.getAlpha(), 0f);
        }
    }

    @Test
    public void agreeStoresConsentAndOpensTheFeatureTour() {
        PrivacyPolicyGuideActivity consent = consentScreen(false);
        compliance(consent).getPositiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The agree flag and 5200 under the update key are the same pair
        // MainActivityTest.agreeAndGrantCamera writes to get past consent.
        assertTrue(MMKV.g().c("agreement_and_privacy_agree_chat_version", false));
        assertEquals(5200, MMKV.g().d(0, "key_need_update_greement_version_code"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void inScreenLaunchSkipsTheTourOnAgreeAndReportsDecline() {
        PrivacyPolicyGuideActivity agreed = consentScreen(true);
        compliance(agreed).getPositiveButton().performClick();
        assertTrue(MMKV.g().c("agreement_and_privacy_agree_chat_version", false));
        // From in-screen, agree still stores the flag but starts no activity: the tour is skipped.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // MMKV keeps the flag across both launches in this test, so it is reset to show that
        // decline does not set it.
        MMKV.g().m("agreement_and_privacy_agree_chat_version", false);
        PrivacyPolicyGuideActivity declined = consentScreen(true);
        compliance(declined).getNegativeButton().performClick();
        assertFalse(MMKV.g().c("agreement_and_privacy_agree_chat_version", false));
        // The in-screen decline reports back through a result and its extra instead of starting a
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(declined).getResultCode());
        assertTrue(shadowOf(declined).getResultIntent().getBooleanExtra("is_click_positive_agree_privacy_policy", false));
        assertTrue(declined.isFinishing());
    }

    @Test
    public void tourNextWalksThePagesAndCloses() {
        ActivityController<GuidePageActivity> controller = Robolectric.buildActivity(GuidePageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GuidePageActivity tour = controller.get();
        // Opening the tour by itself marks it seen, before any page is turned.
        assertTrue(MMKV.g().c("key_guide_page_show", false));
        ViewPager2 pager = tour.findViewById(R.id.vp_content);
        int pages = pager.getAdapter().getItemCount();
        // With five pages, four clicks move the pager from 0 to 4, each checked, and the fifth
        // click on the last page finishes the tour.
        assertEquals(5, pages);
        for (int page = 1; page < pages; page++) {
            tour.nextButton.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertFalse(tour.isFinishing());
        tour.nextButton.performClick();
        assertTrue(tour.isFinishing());
    }

    @Test
    public void openCameraGuideMarksItSeenAndOpensTheCameraHome() {
        StartRecognizeGuideActivity guide = Robolectric.buildActivity(StartRecognizeGuideActivity.class).setup().get();
        guide.findViewById(R.id.btnOpenCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MMKV.g().c("key_start_recognize_guide_show", false));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
