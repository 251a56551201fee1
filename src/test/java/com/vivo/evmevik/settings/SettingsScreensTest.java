/*
 * Robolectric tests that walk from the home screen into settings and through each screen a
 * settings row opens, checking the intents started, the web page each screen loads and the values
 * written to the default MMKV store. Most tests chain the same helpers: start builds an activity
 * from an intent's explicit component and drains the main looper, click or clickRow taps a view
 * and returns the next activity started on the application, and that intent is fed back into
 * start. MMKV and the static app.flags.ScanFlags.status are shared with the code under test, so
 * tests that change ScanFlags.status put it back in a finally block.
 */
package com.vivo.evmevik.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.SearchIndexableData;
import android.provider.Settings;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.ShadowClassPathDexFile;
import com.vivo.evmevik.common.widget.ListContent;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.settings.ui.AdjustSpeechRateActivity;
import com.vivo.evmevik.settings.ui.AdjustToneColorActivity;
import com.vivo.evmevik.settings.ui.FAQActivity;
import com.vivo.evmevik.settings.ui.ImportImageActivity;
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;
import com.vivo.evmevik.settings.ui.OpenSourceActivity;
import com.vivo.evmevik.settings.ui.PrivacyAgreementActivity;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;
import com.vivo.evmevik.settings.ui.SettingsActivity;
import com.vivo.visionaid.main.ImageDesTransitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemProperties;

/** The settings page, its rows, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void routeThroughThisTestsApplication() {
        // Runs before each test, so it is in place before start or Robolectric.buildActivity
        // creates any activity.
        ShadowClassPathDexFile.routesToThisApp();
    }

    private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component: a null component throws NullPointerException
        // here, and a class that is not an Activity makes asSubclass throw ClassCastException.
        // Loading the class by name lets one helper start any screen from the intent a click
        // returned.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // T is taken from the caller's assignment, so declaring the wrong screen type only fails
        // with ClassCastException where the result is assigned.
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        // setup has run create, start and resume and made the window visible; idling then runs
        // whatever those callbacks posted to the main thread, so views and posted loads are in
        // place before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SettingsActivity startSettings() throws ClassNotFoundException {
        // Each call builds a new settings activity, so a test that clicks several rows, as the
        // locale test does, gets a fresh one per row.
        return start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /**
     * Clicks the view, lets its animations end (a switch reports its new state when its animation
     * ends), and returns the activity the click started (ARouter starts it on the app).
     */
    private static Intent click(View view) {
        view.performClick();
        // The main looper is paused under Robolectric, so without advancing its clock by one
        // second the delayed work and animation ends that follow a click would never run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Application app = RuntimeEnvironment.getApplication();
        // Reads and removes the oldest intent the application recorded as started; it is null when
        // the click started nothing, so callers that dereference the result rely on a start having
        // happened.
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent clickRow(Activity activity, int rowId) {
        View row = activity.findViewById(rowId);
        // performClick fires the listener whatever the visibility, so this check is what makes a
        // row that the screen hides fail the test.
        assertEquals(View.VISIBLE, row.getVisibility());
        return click(row);
    }

    /**
     * Depth-first search in child order that returns the first WebView at or below the view, or
     * null when there is none; the web pages keep their WebView somewhere inside the container
     * with id webViewLayout.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webViewIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowOfList(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the position must be on screen after start; the ListContent inside that row is what the
        // tests click.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.listContent);
    }

    @Test
    public void homeSettingsIconOpensSettings() throws Exception {
        // Past the consent gate the way its agree path leaves it: agreed, tour shown, version 5200.
        MMKV.g().m("agreement_and_privacy_agree_chat_version", true);
        // Unlike m, i takes the value before the key.
        MMKV.g().i(5200, "key_need_update_greement_version_code");
        MMKV.g().m("key_guide_page_show", true);
        MainActivity home = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Drops the activities the home screen started while it came up, so the next one read is
        // the one the icon click starts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent next = click(home.tabsLayout.firstIcon);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested by mask because the intent may carry other flags as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void settingsRowsShowTheirTitlesAndTheSpeechRateRowOpensItsScreen() throws Exception {
        SettingsActivity settings = startSettings();
        ListContent speechRate = settings.findViewById(R.id.lcAdjustSpeechRate);
        // The expected text is the default-locale title; the zh-rCN and night qualifiers apply
        // only to the last test.
        assertEquals("Speech rate", speechRate.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, speechRate.getTitleView().getVisibility());

        Intent next = clickRow(settings, R.id.lcAdjustSpeechRate);
        assertEquals(AdjustSpeechRateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void filingLinkOpensTheFilingSite() throws Exception {
        SettingsActivity settings = startSettings();
        // Clicked without the click helper: this start is read from the settings activity's own
        // shadow rather than from the application.
        settings.findViewById(R.id.btnArchivalInformation).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://beian.miit.gov.cn/", next.getDataString());
    }

    @Test
    public void flashLightRowTogglesTheStoredSwitch() throws Exception {
        SettingsActivity settings = startSettings();
        // Starting from no stored value, the first click stores false and the second true; each
        // read passes the opposite default, so a key that was never written fails the check.
        click(settings.findViewById(R.id.lcOpenFlashLight));
        assertFalse(MMKV.g().c("flash_light_switch", true));
        click(settings.findViewById(R.id.lcOpenFlashLight));
        assertTrue(MMKV.g().c("flash_light_switch", false));
    }

    @Test
    public void speechRateScreenStoresTheTappedRate() throws Exception {
        AdjustSpeechRateActivity screen = start(clickRow(startSettings(), R.id.lcAdjustSpeechRate));
        // Position 1 stores "2" and position 0 stores "1": the stored rate is the tapped position
        // plus one, kept as a string, and the empty default makes a missing write fail.
        click(rowOfList(screen, R.id.rcvSpeechRate, 1));
        assertEquals("2", MMKV.g().f("chat_speak_speed", ""));
        click(rowOfList(screen, R.id.rcvSpeechRate, 0));
        assertEquals("1", MMKV.g().f("chat_speak_speed", ""));
    }

    @Test
    public void toneColorRouteOpensTheToneListAndStoresTheTappedTone() throws Exception {
        // The tone row is offered (enabled) only by the builtin package, which this app is.
        View toneRow = startSettings().findViewById(R.id.lcAdjustToneColor);
        assertTrue(toneRow.isEnabled());
        Intent next = click(toneRow);
        assertEquals(AdjustToneColorActivity.class.getName(), next.getComponent().getClassName());
        AdjustToneColorActivity screen = start(next);
        // Position 2 of the tone list is tapped; the empty default again makes an unwritten key
        // fail the equality.
        click(rowOfList(screen, R.id.rcvToneColor, 2));
        assertEquals("x2_yige", MMKV.g().f("chat_tone_color", ""));
    }

    @Test
    public void quickStartRowsToggleTheStoredKeys() throws Exception {
        Intent next = clickRow(startSettings(), R.id.lcQuickStart);
        assertEquals(QuickStartSettingActivity.class.getName(), next.getComponent().getClassName());
        QuickStartSettingActivity screen = start(next);
        // The volume-down row flips key_volume_down on, then off with the second click.
        click(screen.findViewById(R.id.lcOpenVolumeDown));
        assertTrue(MMKV.g().c("key_volume_down", false));
        click(screen.findViewById(R.id.lcOpenVolumeDown));
        assertFalse(MMKV.g().c("key_volume_down", true));
        // The power row writes key_volume_up, leaving key_volume_down as the second click above
        // left it.
        click(screen.findViewById(R.id.lcOpenPower));
        assertTrue(MMKV.g().c("key_volume_up", false));
        assertFalse(MMKV.g().c("key_volume_down", true));
    }

    @Test
    public void helpRowOpensTheFaqPage() throws Exception {
        Intent next = clickRow(startSettings(), R.id.lcHelpAndFeedback);
        assertEquals(FAQActivity.class.getName(), next.getComponent().getClassName());
        FAQActivity faq = start(next);
        // With default qualifiers the URL carries only the app code; in the night-skin test below
        // the same page gains a skin parameter.
        assertEquals("https://faq.example/faqstatic/index.html?appCode=evmevik",
                shadowOf(webViewIn(faq.findViewById(R.id.webViewLayout))).getLastLoadedUrl());
        // The secure page loads no plain-HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                webViewIn(faq.findViewById(R.id.webViewLayout)).getSettings().getMixedContentMode());
    }

    @Test
    public void faqFromFindGoodsOpensTheFeedbackForm() throws Exception {
        // An anonymous View whose instance initializer attaches the find-goods item listener built
        // with 0, so the listener can be clicked without any find-goods screen being built.
        Intent next = click(new View(RuntimeEnvironment.getApplication()) {{
            setOnClickListener(new findgoods.adapter.ItemClickListener(0));
        }});
        // This extra sets the intent apart from the settings row's, and the loaded URL then gains
        // the direct-feedback parameter.
        assertTrue(next.getBooleanExtra("fromFindGoods", false));
        FAQActivity faq = start(next);
        assertEquals("https://faq.example/faqstatic/index.html?appCode=evmevik&directDoFeedback=true",
                shadowOf(webViewIn(faq.findViewById(R.id.webViewLayout))).getLastLoadedUrl());
    }

    @Test
    public void openSourceRowOpensTheLicencePage() throws Exception {
        Intent next = clickRow(startSettings(), R.id.lcOpenSourceAgreement);
        assertEquals(OpenSourceActivity.class.getName(), next.getComponent().getClassName());
        OpenSourceActivity page = start(next);
        String url = shadowOf(webViewIn(page.findViewById(R.id.webViewLayout))).getLastLoadedUrl();
        // Only the prefix is fixed here; the trailing query parameters are checked in the locale
        // test, and passing url as the message shows the whole value on failure.
        assertTrue(url, url.startsWith("https://opensource.example/outer/license/v2/detail?name=com.vivo.evmevik&version=5.2.0&"));
    }

    @Test
    public void privacyRowRecordsTheLicenceVersionAndOpensTheAgreementWithItsRevokeRow() throws Exception {
        MMKV.g().m("agreement_and_privacy_agree_chat_version", true);
        // The previous value is saved so the finally block can restore it even if the click
        // throws, keeping later tests on the value they expect.
        int serverVersion = app.flags.ScanFlags.status;
        app.flags.ScanFlags.status = 3;
        Intent next;
        try {
            next = clickRow(startSettings(), R.id.llPrivacyAgreement);
        } finally {
            app.flags.ScanFlags.status = serverVersion;
        }
        // The click records ScanFlags.status into the licence key, and the -1 default makes a
        // missing write fail. Together with privacyRowKeepsANewerStoredLicenceVersion: no stored
        // value becomes 3, while a stored 5 stays 5.
        assertEquals(3, MMKV.g().d(-1, "home_license_version_update_key"));
        assertEquals(PrivacyAgreementActivity.class.getName(), next.getComponent().getClassName());
        // The agreement page is told to start its timer through this extra.
        assertTrue(next.getBooleanExtra("startTimer", false));
        PrivacyAgreementActivity page = start(next);
        WebView web = webViewIn(page.findViewById(R.id.webViewLayout));
        assertEquals("https://site.example/health/wk2411262be33b61", shadowOf(web).getLastLoadedUrl());
        // The page loads: the web view tells its client, and the page leaves its loading state.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Two seconds lets the delayed work queued after onPageFinished run before the revoke
        // layout is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View revoke = page.findViewById(R.id.mBtnRevokeLayout);
        assertEquals(View.VISIBLE, revoke.getVisibility());
        click(page.findViewById(R.id.mBtnRevoke));
        // page.dialog is read directly; this test checks only that tapping revoke shows it, not
        // what happens to the stored consent.
        assertTrue(page.dialog.isShowing());
    }

    @Test
    public void shortcutRowPinsTheCameraHome() throws Exception {
        SettingsActivity settings = startSettings();
        // The builtin package's onResume shows the row, its switch off while no shortcut is pinned.
        ListContent row = settings.findViewById(R.id.lcAddShortcut);
        assertEquals(View.VISIBLE, row.getVisibility());

        click(row);
        ShortcutManager manager = settings.getSystemService(ShortcutManager.class);
        // Robolectric's shortcut manager keeps pinned shortcuts in memory, so exactly one entry
        // shows the click requested one pin.
        assertEquals(1, manager.getPinnedShortcuts().size());
        ShortcutInfo pinned = manager.getPinnedShortcuts().get(0);
        // The id is the package name plus a fixed suffix, and the shortcut opens the home
        // activity.
        assertEquals(settings.getPackageName() + ".shortcutId", pinned.getId());
        assertEquals("com.vivo.evmevik.main.MainActivity", pinned.getIntent().getComponent().getClassName());
        // After pinning, the row turns disabled.
        assertFalse(row.isEnabled());
    }

    @Test
    public void pickedGalleryImageOpensTheImportPageWhichShowsAndDescribesIt() throws Exception {
        // A real 640x480 PNG is encoded so the import page has image bytes to decode.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The supplier builds a new stream on each open, so every read of the URI starts from the
        // first byte.
        resolver.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME, "width", "height"));
        // Width and height are served as strings in their own columns next to the display name;
        // 640x480 is a size the settings screen accepts, unlike the two in the next test.
        row.setResults(new Object[][] {{"IMG_7.png", "640", "480"}});
        resolver.setCursor(uri, row);

        SettingsActivity settings = startSettings();
        // Request code 100 with RESULT_OK is delivered straight to the activity, as if the gallery
        // returned the picked URI; the activity then starts the import page on the application.
        settings.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(uri));
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImportImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getParcelableExtra("uri_image"));
        // The description extra is a fixed prefix followed by the cursor's display name, here
        // IMG_7.png.
        assertEquals("Picture: IMG_7.png", next.getStringExtra("uri_image_des"));

        ImportImageActivity page = start(next);
        // bitmap is decoded from the registered PNG stream.
        assertNotNull(page.bitmap);
        // No on-device description model here: the page shows its no-description text.
        for (int i = 0; i < 100 && page.resultText.getText().length() == 0; i++) {
            // Polls at most 100 times 50 ms, about five seconds: the sleep gives the description
            // work real time on its own thread, idling runs the result it posts to the main
            // thread, and the loop stops as soon as the text is non-empty.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("No description could be made for this picture", page.resultText.getText().toString());
    }

    @Test
    public void tooSmallOrTooLongPickedImageStaysOnSettings() throws Exception {

        // Only a cursor with name and size is registered for these URIs, no input stream.
        Uri uri = Uri.parse("content://com.example.gallery/images/8");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME, "width", "height"));
        row.setResults(new Object[][] {{"IMG_8.png", "200", "900"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, row);
        SettingsActivity settings = startSettings();
        settings.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(uri));
        // A 200x900 picture starts nothing, so getNextStartedActivity returns null.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same settings activity then receives a 400x1300 picture, which is refused the same
        // way.
        Uri tall = Uri.parse("content://com.example.gallery/images/9");
        RoboCursor tallRow = new RoboCursor();
        tallRow.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME, "width", "height"));
        tallRow.setResults(new Object[][] {{"IMG_9.png", "400", "1300"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(tall, tallRow);
        settings.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(tall));
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Flattened ComponentName strings in package/class form; the enabled-services secure setting
     * joins such entries with colons.
     */
    private static final String IN_SCREEN_SERVICE = "com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService";
    private static final String READER = "com.example.reader/com.example.reader.ReaderService";

    /** Opens the in-screen description page by its action, with the given enabled services. */
    private static InScreenDescriptionActivity inScreenPage(String enabledServices) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page is reached by its action limited to this package, and the resolve below proves
        // the manifest maps that action to InScreenDescriptionActivity.
        Intent intent = new Intent("vivo.intent.action.evmevik.inscreen.description").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(InScreenDescriptionActivity.class.getName(), target.activityInfo.name);
        // The switch writes the secure setting, which the system-installed app is allowed to do.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_SECURE_SETTINGS);
        // The page is used with the screen reader on, which is what the described images are for.
        AccessibilityManager screenReader = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(screenReader).setEnabled(true);
        shadowOf(screenReader).setTouchExplorationEnabled(true);
        // Seeds the list the switch edits, for example READER alone, before the page is started.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledServices);
        // The resolved class is set explicitly because start needs a component to load.
        return start(intent.setClassName(app, target.activityInfo.name));
    }

    private static String enabledServices() {
        // Returns null while the setting has never been written.
        return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    /**
     * From Settings search: Settings opens the screen's index item by its action; the
     * transit screen hands on to the in-screen description page and closes.
     */
    @Test
    public void settingsSearchItemOpensTheInScreenDescriptionPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the first raw index item the provider offers; its action and class name are
        // checked against the package manager below.
        SearchIndexableData item = (SearchIndexableData) ImageDesTransitActivity.SEARCH_INDEX_DATA_PROVIDER
                .getRawDataToIndex(app, true).get(0);
        Intent search = new Intent(item.intentAction).setPackage(app.getPackageName());
        ResolveInfo transit = app.getPackageManager().resolveActivity(search, 0);
        assertEquals(item.className, transit.activityInfo.name);
        Activity activity = start(search.setClassName(app, transit.activityInfo.name));
        // The transit screen finishes during its own start-up, having started the description
        // page.
        assertTrue(activity.isFinishing());

        Intent description = shadowOf(activity).getNextStartedActivity();
        // The forwarded intent is resolved through the package manager to prove it reaches
        // InScreenDescriptionActivity.
        ResolveInfo page = app.getPackageManager().resolveActivity(description, 0);
        assertEquals(InScreenDescriptionActivity.class.getName(), page.activityInfo.name);
        Activity opened = start(description.setClassName(app, page.activityInfo.name));
        assertEquals(View.VISIBLE, opened.findViewById(R.id.lcImageDesSwitch).getVisibility());
    }

    @Test
    public void inScreenDescriptionSwitchAddsAndRemovesTheAccessibilityService() throws Exception {
        View row = inScreenPage(READER).findViewById(R.id.lcImageDesSwitch);
        // Turning the switch on appends the app's own service after the existing entry, joined by
        // a colon.
        click(row);
        assertEquals(READER + ":" + IN_SCREEN_SERVICE, enabledServices());
        // The service turned on is this app's own.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(ComponentName.unflattenFromString(IN_SCREEN_SERVICE), 0));
        assertTrue(MMKV.g().c("inscreen_image_des_switch", false));
        // Turning it off removes the own entry with its separator and leaves READER as it was; the
        // MMKV flag follows each change.
        click(row);
        assertEquals(READER, enabledServices());
        assertFalse(MMKV.g().c("inscreen_image_des_switch", true));
    }

    @Test
    public void inScreenDescriptionOffKeepsTheOtherServicesWhenItsOwnIsListedFirst() throws Exception {
        View row = inScreenPage(IN_SCREEN_SERVICE + ":" + READER).findViewById(R.id.lcImageDesSwitch);
        // With its own service already first, turning on adds no duplicate and leaves the string
        // unchanged.
        click(row);
        assertEquals(IN_SCREEN_SERVICE + ":" + READER, enabledServices());
        // Turning off removes the leading entry and its colon, leaving READER.
        click(row);
        assertEquals(READER, enabledServices());
    }

    /**
     * On a phone whose NPU runs the model (read once: a sandbox of its own): the page is
     * rebuilt (the phone turned) while it asks for the notification permission, and takes the answer.
     */
    @Test
    @Config(instrumentedPackages = "app.model")
    public void inScreenPageRebuiltWhileAskingForNotificationsTakesTheAnswer() throws Exception {
        // The platform property is overridden before the page is built, so the page reads the new
        // value during setup.
        ShadowSystemProperties.override("ro.vivo.product.platform", "MT6989");
        // Built without an intent; setup drives it to resumed, and on the way it asks for a
        // permission.
        ActivityController<InScreenDescriptionActivity> page = Robolectric.buildActivity(InScreenDescriptionActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(page.get()).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", asked.requestedPermissions[0]);
        // recreate destroys the asking instance and builds a new one, and page.get() returns the
        // new one from here on.
        page.recreate();
        // The first request's code and permissions are answered on the rebuilt page; 0 is
        // PackageManager.PERMISSION_GRANTED.
        page.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.lcImageDesSwitch).getVisibility());
    }

    @Test
    public void privacyRowKeepsANewerStoredLicenceVersion() throws Exception {
        MMKV.g().i(5, "home_license_version_update_key");
        int serverVersion = app.flags.ScanFlags.status;
        app.flags.ScanFlags.status = 3;
        try {
            // The started intent is not needed; only the stored version is checked.
            clickRow(startSettings(), R.id.llPrivacyAgreement);
        } finally {
            app.flags.ScanFlags.status = serverVersion;
        }
        // The stored 5 is higher than the status value 3, so the click leaves it untouched.
        assertEquals(5, MMKV.g().d(-1, "home_license_version_update_key"));
    }

    @Test
    @Config(qualifiers = "zh-rCN-night")
    public void webPagesFollowTheLocaleAndTheNightSkin() throws Exception {
        Intent faq = clickRow(startSettings(), R.id.lcHelpAndFeedback);
        // The FAQ page adds only the skin parameter, no language.
        assertEquals("https://faq.example/faqstatic/index.html?appCode=evmevik&skin=night",
                shadowOf(webViewIn(start(faq).findViewById(R.id.webViewLayout))).getLastLoadedUrl());
        Intent licences = clickRow(startSettings(), R.id.lcOpenSourceAgreement);
        String url = shadowOf(webViewIn(start(licences).findViewById(R.id.webViewLayout))).getLastLoadedUrl();
        // The licence page appends the language as zh_CN with an underscore, then the skin.
        assertTrue(url, url.endsWith("&language=zh_CN&skin=night"));
        Intent agreement = clickRow(startSettings(), R.id.llPrivacyAgreement);
        // For this locale the agreement row loads a different page than in the default-locale
        // test, with no skin or language parameter added.
        assertEquals("https://site.example/health/wk24112644aa47ce",
                shadowOf(webViewIn(start(agreement).findViewById(R.id.webViewLayout))).getLastLoadedUrl());
    }
}
