/*
 * Robolectric tests for the document and card mode of the take-photo tab. One test checks that the
 * album entry appears and opens the newest image, served by a provider registered under the media
 * store authority. Another checks that the shutter asks for image access and saves nothing when
 * that access is missing. A third checks that a centred page in the preview makes the guidance to
 * take the photo be spoken. Each test builds MainActivity, switches mode with openDocMode and runs
 * posted work with idle(). Where background work must finish, the test polls in real time with
 * short sleeps.
 */
package app.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.camera2.CameraFragmentTest;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewFrames;
import app.camera2.ShadowPreviewSurfaceView;
import app.tts.TtsSpeaker;
import app.util.CommonUtils;
import app.util.TtsManager;

import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.MainActivityTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.ReadOnlyProvider;

/** The take-photo tab's document and card mode and its album entry. */
@RunWith(RobolectricTestRunner.class)
public class DocAndCardFragmentTest {
    /** Stand-in for the system media store: the newest image row is id 42. */
    public static class MediaStoreStandIn extends ReadOnlyProvider {
        /**
         * Returns the same single row for any uri, selection or order. MatrixCursor rejects a row
         * whose length differs from the column count, so the caller's projection must name exactly
         * three columns, and the values fill them in that order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {42, "/DCIM/VIVO SIGHT/doc.jpg", "image/jpeg"});
            return cursor;
        }
    }

    private static void idle() {
        // Robolectric's paused main looper runs posted work only when asked; this runs everything
        // that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The take-photo tab, then the selector's second item: documents and cards. */
    private static DocAndCardFragment openDocMode(MainActivity activity) {
        activity.takePhotoTabView.performClick();
        idle();
        // The fragment returned is whatever the controller shows once both clicks have been idled;
        // the cast fails if the mode did not switch.
        activity.subModelSelectView.getChildAt(2).performClick();
        idle();
        return (DocAndCardFragment) activity.componentController.getCurrentFragment();
    }

    @Test
    public void docModeShowsTheLastPhotoAndItsAlbumEntryOpensTheNewestImage() throws Exception {
        // A photo the mode saved earlier.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/VIVO SIGHT");
        // Three bytes are enough for a file to exist at the path the provider's row names.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "doc.jpg"))) {
            out.write(new byte[] {1, 2, 3});
        }
        // From here on, media store queries made by the app reach MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        MainActivityTest.agreeAndGrantCamera();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        DocAndCardFragment doc = openDocMode(activity);
        assertTrue(doc.isVisible());
        // The button shows only after background work has ended, so the test sleeps 10 ms and then
        // idles, for up to 5 s of real time. A timeout is reported by the assertion after the
        // loop.
        long end = System.currentTimeMillis() + 5000;
        while (doc.albumEntryButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, doc.albumEntryButton.getVisibility());

        // Empty loop body: each call removes one queued start, so the next call after the tap
        // returns the album's intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Earlier starts (the notification permission request) are not the album's.
        }
        // Taps closer than 800 ms to the last one (the mode switch) are taken as a double tap.
        Thread.sleep(800);
        doc.albumEntryButton.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Expected data is the images content uri with the row's id appended, so its last segment
        // is 42.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), view.getData());
    }

    @Test
    public void shutterWithoutStorageAccessAsksForItAndTakesNoPhoto() {
        MainActivityTest.agreeAndGrantCamera();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        DocAndCardFragment doc = openDocMode(activity);
        // The user first answers what the home asked (the notification permission): one request at a time.
        ShadowActivity.IntentForResult earlier;
        // Each pending request is answered with RESULT_CANCELED, so the only request left
        // afterwards is the one the shutter makes.
        while ((earlier = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            shadowOf(activity).receiveResult(earlier.intent, Activity.RESULT_CANCELED, null);
        }

        // A tap past the double-tap gap after the mode switch.
        CommonUtils.lastActionTime = 0L;
        doc.takePhotoButton.performClick();
        idle();
        // The album permission is asked for; nothing is saved in the photo folder.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        // Only the first requested permission name is checked.
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/VIVO SIGHT").listFiles();
        // listFiles gives null when the folder was never made and an empty array when it holds
        // nothing; either means no photo was saved.
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowPreviewFrames.class})
    public void docModeFindsTheCentredPageInThePreviewAndSaysToTakeThePhoto() throws Exception {
        // No launch intent, so the home opens as for a normal start.
        MainActivity activity = CameraFragmentTest.homeWithCameraRunning(null);
        // The home resets the frame pipeline half a second after it opens; the user switches later.
        Thread.sleep(600);
        openDocMode(activity);
        // Before the phone held upright: a white page in the middle half of a dark desk.
        Bitmap scene = Bitmap.createBitmap(72, 160, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.rgb(40, 30, 20));
        for (int y = 40; y < 120; y++) {
            for (int x = 16; x < 56; x++) {
                scene.setPixel(x, y, Color.WHITE);
            }
        }
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        // The guidance as the speaker hands it to the engine (a run of punctuation as its one marker).
        String take = TtsSpeaker.symbolPattern.matcher(activity.getString(com.vivo.evmevik.common.R.string.cm_center_un_talkback_doc_take))
                .replaceAll(TtsSpeaker.symbolReplacement);

        // Frames are drawn from this scene through ShadowCameraStillCapture's static field, so it
        // is set only after the mode switch.
        ShadowCameraStillCapture.scene = scene;
        // Polls for up to 15 s of real time, idling after each 20 ms sleep so that speech queued
        // from background work reaches the engine.
        long end = System.currentTimeMillis() + 15_000;
        while (!speech.getSpokenTextList().contains(take) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // On failure the message lists everything that was spoken.
        assertTrue(speech.getSpokenTextList().toString(), speech.getSpokenTextList().contains(take));
    }
}
