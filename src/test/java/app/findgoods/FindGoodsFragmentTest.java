/*
 * Robolectric tests drive the find-goods tab through the main activity. Tapping the find button
 * starts the panel activity for a result; picking a group and then a goods row finishes the panel
 * with code 200 and a find_goods_type extra. Handing that result back to the home activity shows
 * the finding notice. Other tests launch with voice extras, check the panel's search box, override
 * the ROM property, and feed synthetic scenes to ShadowCameraStillCapture so the search can miss
 * and then find a cup. Posted UI work runs only when the main looper is idled, so every step that
 * posts work is followed by idle() or a polling wait.
 */
package app.findgoods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.findgoods.popup.FindGoodListPopupFragment;
import app.findgoods.popup.FindGoodsDetailFragment;
import app.resources.DeviceUtils2;
import app.search.view.SearchViewImpl;
import app.camera2.CameraFragmentTest;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewFrames;
import app.camera2.ShadowPreviewSurfaceView;
import app.tts.TtsSpeaker;
import app.util.TtsManager;
import skill.client.ReflectionUtils;

import com.vivo.evmevik.findgoods.FindGoodsPresenter;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.MainActivityTest;

import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The find-goods tab's find button opens the goods panel, a goods group opens
 * its list, the chosen goods come back to the tab and the search starts; the camera's frames are
 * searched for them until they are found.
 */
@RunWith(RobolectricTestRunner.class)
public class FindGoodsFragmentTest {
    /**
     * Runs every task due now on Robolectric's paused main looper, such as fragment transactions,
     * result delivery and posted clicks, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int position) {
        // A detached RecyclerView has no size, so it creates no view holders until it is measured
        // and laid out by hand. The exact 1080 by 4000 spec leaves room for the first rows. A
        // position outside the laid-out rows has no holder, so the lookup returns null and the
        // click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row's click handler posts its fragment change or result, so the looper is drained
        // before the caller inspects the panel.
        idle();
    }

    @Test
    public void chosenGoodsComeBackFromThePanelAndTheSearchStarts() {
        // This must run before the activity is built, because setup() takes it through create,
        // start and resume in one call.
        MainActivityTest.agreeAndGrantCamera();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        idle();
        activity.findGoodsTabView.performClick();
        idle();
        // The cast holds only if the tab click made the find-goods fragment current.
        FindGoodsFragment findGoods = (FindGoodsFragment) activity.componentController.getCurrentFragment();

        findGoods.requireView().findViewById(com.vivo.evmevik.findgoods.R.id.btn_find).performClick();
        idle();
        // Robolectric records startActivityForResult instead of launching anything. This pops the
        // oldest recorded request, whose intent is reused both to build the panel and to route the
        // result back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PopupFragmentActivity.class.getName(), request.intent.getComponent().getClassName());
        // Home is paused and stopped while the panel is in front, as on a device, so the result
        // reaches a stopped activity that is later restarted.
        home.pause().stop();

        // The panel: goods groups, then the chosen group's goods.
        ActivityController<PopupFragmentActivity> panelController =
                Robolectric.buildActivity(PopupFragmentActivity.class, request.intent).setup();
        PopupFragmentActivity panel = panelController.get();
        idle();
        // Index 0 is the groups list, the panel's first fragment.
        FindGoodListPopupFragment groups = (FindGoodListPopupFragment) panel.getSupportFragmentManager().getFragments().get(0);
        clickRow(groups.findGoodsList, 0);
        // After the group click the manager can hold more than one fragment, so the loop takes the
        // last visible one instead of relying on an index.
        Fragment shown = null;
        for (Fragment fragment : panel.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        assertTrue(shown instanceof FindGoodsDetailFragment);
        clickRow(((FindGoodsDetailFragment) shown).recyclerView, 0);
        // A goods row sets the result and finishes the panel in the same click.
        assertTrue(panel.isFinishing());
        Intent chosen = shadowOf(panel).getResultIntent();
        // 200 is the panel's own result code, distinct from Activity.RESULT_OK (-1), and the same
        // code is handed back below.
        assertEquals(200, shadowOf(panel).getResultCode());
        String goods = chosen.getStringExtra("find_goods_type");
        assertNotNull(goods);

        // Back on the tab, the search for the chosen goods runs.
        shadowOf(activity).receiveResult(request.intent, 200, chosen);
        home.start().resume();
        idle();
        assertEquals(View.VISIBLE, findGoods.toastLayout.getVisibility());
        assertTrue(findGoods.contentText.getText().toString().contains(goods));
    }

    private static SearchViewImpl goodsSearchBox() {
        PopupFragmentActivity panel = Robolectric.buildActivity(PopupFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PopupFragmentActivity.class)).setup().get();
        idle();
        // The panel is built with a bare explicit intent, with no extras, and the box is reached
        // through the first fragment's search view.
        return ((FindGoodListPopupFragment) panel.getSupportFragmentManager().getFragments().get(0)).searchView.impl;
    }

    @Test
    public void theGoodsSearchBoxKeepsTheTextAsTyped() {
        SearchViewImpl search = goodsSearchBox();
        // The text mixes a raw ampersand, a tag, an entity and a double space. Equality below
        // shows getSearchText neither decodes, escapes nor trims.
        search.mSearchEdit.setText("cup & <b>mug</b>  &amp;");
        assertEquals("cup & <b>mug</b>  &amp;", search.getSearchText());
    }

    @Test
    public void onARom15PhoneATapOpensTheGoodsSearchBoxAtOnce() {
        // The ROM version is cached in two statics. Clearing both to -1f before the test makes
        // this override the value read, and clearing them again in finally keeps the 15 value from
        // leaking into later tests.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_15.0");
        ReflectionUtils.romVersion = DeviceUtils2.mergedRomVersion = -1f;
        try {
            SearchViewImpl search = goodsSearchBox();
            search.mSearchEdit.performClick();
            // One click must expand the box; no second tap or focus step is needed.
            assertTrue(search.mExpanded);
        } finally {
            ReflectionUtils.romVersion = DeviceUtils2.mergedRomVersion = -1f;
        }
    }

    @Test
    public void voiceLaunchSearchesForTheSpokenGoodsAndCancelStopsIt() {
        MainActivityTest.agreeAndGrantCamera();
        // The voice launch names the goods in find_item_type, so the tab opens and starts
        // searching with no panel involved.
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("launch_type", "jovi_voice")
                .putExtra("find_item_type", "cup");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, voice).setup().get();
        idle();

        FindGoodsFragment findGoods = (FindGoodsFragment) activity.componentController.getCurrentFragment();
        // Index 1 is the find-goods tab's slot in the controller.
        assertEquals(1, activity.componentController.getCurrentIndex());
        assertEquals(View.VISIBLE, findGoods.toastLayout.getVisibility());
        assertTrue(findGoods.contentText.getText().toString().contains("cup"));

        findGoods.requireView().findViewById(com.vivo.evmevik.findgoods.R.id.finding_toast_cancel).performClick();
        idle();
        assertEquals(View.GONE, findGoods.toastLayout.getVisibility());
        // Cancel both hides the notice and stops the finding animation.
        assertFalse(findGoods.shouldAnimate);
    }

    /** Runs the main looper while the IO coroutines work, until the condition holds (10 s of real time). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 10_000_000_000 nanoseconds is 10 s. Sleeping between drains lets background work
        // progress while results it posts to the main thread are run.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            idle();
            Thread.sleep(10);
        }
        idle();
        // The condition is checked once more after the last drain, so a condition reached in that
        // drain still passes; otherwise the message names the timeout.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** What the camera sees, the phone held upright: a grey room, with a red cup when asked. */
    private static Bitmap scene(boolean withCup) {
        // 48 wide by 64 high gives portrait framing. The red square spans x 16..31 and y 24..39,
        // 16 by 16 pixels, centred near the middle (23.5, 31.5) of the frame.
        Bitmap scene = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.GRAY);
        if (withCup) {
            for (int y = 24; y < 40; y++) {
                for (int x = 16; x < 32; x++) {
                    scene.setPixel(x, y, Color.rgb(200, 30, 30));
                }
            }
        }
        return scene;
    }

    /** Puts the scene before the camera until the engine is handed something else to say. */
    private static void showUntilSomethingNewIsSaid(ShadowTextToSpeech engine, Bitmap scene) throws InterruptedException {
        // Objects.equals treats a null last text like any other value, so the loop also ends on
        // the first utterance ever spoken.
        String before = engine.getLastSpokenText();
        // The static scene is what the still-capture shadow hands out for every capture from now
        // on.
        ShadowCameraStillCapture.scene = scene;
        long end = System.nanoTime() + 15_000_000_000L;
        // The loop ends after 15 s without failing; the caller's next assertion reports a missing
        // utterance.
        while (Objects.equals(before, engine.getLastSpokenText()) && System.nanoTime() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowPreviewFrames.class, ShadowGoodsDetector.class})
    public void theCameraIsSearchedForTheGoodsAMissIsToldAndFindingThemEndsTheSearchWithVibrationAndTheirName() throws Exception {
        ShadowGoodsDetector.goods = "cup";
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("launch_type", "jovi_voice")
                .putExtra("find_item_type", "cup");
        MainActivity activity = CameraFragmentTest.homeWithCameraRunning(voice);
        FindGoodsFragment findGoods = (FindGoodsFragment) activity.componentController.getCurrentFragment();
        FindGoodsPresenter presenter = (FindGoodsPresenter) findGoods.getPresenter2();
        // The finding prompt is spoken, and the engine finishes it.
        ShadowTextToSpeech engine = shadowOf(TtsManager.INSTANCE.tts);
        // Waits until the presenter has taken "cup" from the launch intent and a prompt naming it
        // has reached the engine.
        await(() -> "cup".equals(presenter.goodsType) && engine.getLastSpokenText() != null && engine.getLastSpokenText().contains("cup"));
        // Robolectric's TTS shadow never completes an utterance, so completion is reported by hand
        // under this utterance id.
        engine.getUtteranceProgressListener().onDone("talkback_22");
        ShadowVibrator vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class));

        // More than ten seconds without the goods in sight: the search goes on and the miss is told.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        showUntilSomethingNewIsSaid(engine, scene(false));
        // (as the speaker hands it to the engine: punctuation runs read as a symbol)
        String notFound = activity.getString(com.vivo.evmevik.common.R.string.cm_find_goods_notify_not_find, "cup");
        // The expected text goes through TtsSpeaker's own pattern and replacement, so it matches
        // exactly what the speaker handed to the engine.
        assertEquals(TtsSpeaker.symbolPattern.matcher(notFound).replaceAll(TtsSpeaker.symbolReplacement), engine.getLastSpokenText());
        assertEquals("cup", presenter.goodsType);
        // A null pattern means no vibration has happened yet, so a miss does not vibrate.
        assertNull(vibrator.getPattern());
        engine.getUtteranceProgressListener().onDone("talkback_22");

        // The cup comes into sight: the search ends, the phone vibrates, the goods are named and
        // the finding notice is gone.
        assertEquals(View.VISIBLE, findGoods.toastLayout.getVisibility());
        showUntilSomethingNewIsSaid(engine, scene(true));
        assertEquals("cup", engine.getLastSpokenText());
        // The find vibration is 100, 200 and 100 ms, read in the platform's order of off and on
        // times.
        assertArrayEquals(new long[] {100, 200, 100}, vibrator.getPattern());
        // A null goods type shows the presenter has ended the search.
        assertNull(presenter.goodsType);
        assertEquals(View.GONE, findGoods.toastLayout.getVisibility());
    }
}
