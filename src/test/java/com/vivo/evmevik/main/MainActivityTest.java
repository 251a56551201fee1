package com.vivo.evmevik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.camera.base.CameraActivity;
import app.camera2.CameraFragment;
import app.keyevent.KeyEventManager;
import app.findgoods.FindGoodsFragment;
import app.recognize.RecognizeFragment;

import com.tencent.mmkv.MMKV;
import com.torviria.widget.button.VButton;
import com.vivo.evmevik.StartScreen;
import com.vivo.evmevik.app.EvmeVikApplication;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.visionaid.main.LaunchActivity;

import facedetect.FaceDetectFragment;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** The app starts its modules, and the camera home asks for consent first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void applicationStartsTheCommonModule() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(EvmeVikApplication.class, app.getClass());
        assertNotNull(CommonApplication.sInstance);
        assertSame(app, CommonApplication.getInstance());
    }

    @Test
    public void processStartStartsTheSpeechEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start creates the providers the manifest declares, as the OS does at the process
        // start; lifecycle-process's starts the process lifecycle, which tells the application.
        StartScreen.createProviders(app);
        assertSame(app, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getContext());
        // The file providers keep their roots (in this test's data folder) in a static cache that
        // outlives the test; a later test's provider would look for its files here.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void withoutConsentTheHomeOpensThePrivacyGuide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PrivacyPolicyGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * What the privacy guide's agree button stores (PrivacyAgreeListener) and what the feature tour
     * stores once seen (GuidePageActivity); the camera permission is granted.
     */
    public static void agreeAndGrantCamera() {
        MMKV.g().m("agreement_and_privacy_agree_chat_version", true);
        MMKV.g().i(5200, "key_need_update_greement_version_code");
        MMKV.g().m("key_guide_page_show", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static Fragment shownIn(MainActivity activity, int containerId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == containerId && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void pastConsentTheTabsShowTheirModeFragmentsOverTheCamera() {
        agreeAndGrantCamera();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The camera preview host fills the camera root, Discover is the first mode.
        assertTrue(shownIn(activity, R.id.fly_camera_root) instanceof CameraFragment);
        assertTrue(shownIn(activity, R.id.fragmentContainer) instanceof RecognizeFragment);

        activity.findGoodsTabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment findGoods = shownIn(activity, R.id.fragmentContainer);
        assertTrue(findGoods instanceof FindGoodsFragment);
        // The mode fragment reads the shared camera's frames.
        assertSame(activity.componentController.getCameraFragment().frameProxy, ((CameraActivity<?, ?, ?>) findGoods).frameProxy);

        activity.takePhotoTabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownIn(activity, R.id.fragmentContainer) instanceof FaceDetectFragment);
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FindGoodsFragment && !f.isHidden()));
    }

    @Test
    public void withoutTheCameraTheStartGuideAsksForIt() {
        MMKV.g().m("agreement_and_privacy_agree_chat_version", true);
        MMKV.g().i(5200, "key_need_update_greement_version_code");
        MMKV.g().m("key_guide_page_show", true);
        // Notifications were allowed before; only the camera is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No camera preview and no mode over it: the start guide instead.
        assertNull(activity.componentController.getCameraFragment());
        assertEquals(View.VISIBLE, activity.startRecognizeGuideView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentContainer).getVisibility());

        VButton openCamera = activity.findViewById(R.id.btnOpenCamera);
        assertEquals(activity.getString(R.string.cm_open_camera), openCamera.getText().toString());
        openCamera.performClick();
        // The explanation first (this phone is not of the maker's brands), then the system request.
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertNotNull(request);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertTrue(Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.CAMERA));
    }

    /**
     * By voice: the voice assistant starts the exported LaunchActivity with its extras; it
     * opens the camera home, which comes up in find goods looking for the item asked for.
     */
    @Test
    public void theVoiceAssistantsLaunchOpensFindGoodsForItsItem() throws Exception {
        agreeAndGrantCamera();
        Application app = RuntimeEnvironment.getApplication();
        Intent voice = new Intent().setClassName(app.getPackageName(), LaunchActivity.class.getName())
                .putExtra("launch_type", "jovi_voice").putExtra("find_item_type", "cup");
        assertTrue(app.getPackageManager().getActivityInfo(voice.getComponent(), 0).exported);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, voice).setup().get();
        assertTrue(launch.isFinishing());
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(new ComponentName(launch, MainActivity.class), home.getComponent());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The action names the build the package is (builtin or general).
        assertEquals(app.getPackageName().endsWith("builtin") ? "vivo.intent.action.evmevik.builtin.main"
                : "vivo.intent.action.evmevik.general.main", activity.getIntent().getAction());
        assertEquals("cup", activity.findItemType);
        assertTrue(shownIn(activity, R.id.fragmentContainer) instanceof FindGoodsFragment);
    }

    @Test
    public void theNotificationAnswerLeavesTheCameraToItsOwnRequest() {
        MMKV.g().m("agreement_and_privacy_agree_chat_version", true);
        MMKV.g().i(5200, "key_need_update_greement_version_code");
        MMKV.g().m("key_guide_page_show", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(asked.requestedPermissions));

        // Notifications refused: the camera stays closed, its start guide stays.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.componentController.getCameraFragment());
        assertEquals(View.VISIBLE, activity.startRecognizeGuideView.getVisibility());
    }

    private static boolean registered(BroadcastReceiver receiver) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.getBroadcastReceiver() == receiver);
    }

    /**
     * Consent given before this build's agreement: the update dialog comes up and watches the
     * home and recent keys. A rotation while it is up recreates the home; the old page stops
     * watching, and only the new page's dialog does.
     */
    @Test
    public void aRotationUnderTheAgreementUpdateLeavesOnlyTheNewPageWatchingTheKeys() {
        MMKV.g().m("agreement_and_privacy_agree_chat_version", true);
        MMKV.g().m("key_guide_page_show", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity first = controller.get();
        assertTrue(((Dialog) first.agreementDialogHolder.dialog).isShowing());
        BroadcastReceiver firstWatch = ((KeyEventManager) first.agreementDialogHolder.keyMonitor).homeKeyReceiver;
        assertTrue(registered(firstWatch));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity second = controller.get();
        assertTrue(((Dialog) second.agreementDialogHolder.dialog).isShowing());
        assertFalse(registered(firstWatch));
        assertTrue(registered(((KeyEventManager) second.agreementDialogHolder.keyMonitor).homeKeyReceiver));
    }
}
