/*
 * Tests the face library activity from start to finish. Faces are added with the native helper,
 * the library is opened through its ARouter route, and album picks are answered by a content
 * provider that serves one PNG. portrait draws a grey image with a coloured block that the face
 * engine is expected to take as a face, and png writes it to the cache dir. waitUntil advances the
 * main looper and its clock while background work runs. freshFaceStore nulls the process-wide
 * singletons before each test; openLibrary, rowText and the picture helpers are shared with
 * FaceEditActivityTest.
 */
package com.vivo.evmevik.facedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.ShadowClassPathDexFile;
import com.vivo.evmevik.facedetect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.util.FaceFileUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.data.face.FaceRepository;
import app.face2.FaceNativeHelper;
import app.util.CommonUtils;
import entity.FaceEntry;

import standin.ReadOnlyProvider;

/** The face library lists the known faces and adds one from an album photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceActivityTest {

    /** The gallery the album pick returns a photo from (test side: one PNG served as image/png). */
    public static class GalleryProvider extends ReadOnlyProvider {
        /**
         * Static so a test can swap the served picture before each pick; every URI opens this same
         * file, whatever its path.
         */
        static File photo;

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Queries get no cursor, so the picked photo is reachable only through getType and
         * openFile.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    }

    /** A grey picture with a patterned block standing out where the face is. */
    public static Bitmap portrait(int seed, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        // The block is 16 stripes of 6 px, which is 96 px wide, and 120 px tall, centred on the
        // image. For 480x640 it spans x 192..288 and y 260..380.
        int left = width / 2 - 48, top = height / 2 - 60;
        for (int i = 0; i < 16; i++) {
            // Each stripe's colour depends on the seed and the stripe index, so different seeds
            // give different patterns. For seed 3, stripe 0 is rgb(111, 33, 0) and stripe 1 is
            // rgb(140, 86, 31).
            paint.setColor(Color.rgb((seed * 37 + i * 29) % 256, (seed * 11 + i * 53) % 256, (i * 31) % 256));
            canvas.drawRect(left + i * 6, top, left + i * 6 + 6, top + 120, paint);
        }
        return bitmap;
    }

    public static File png(Bitmap bitmap, String name) throws Exception {
        // The file is written as name.png under the application's cache dir, and a later call with
        // the same name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the file decodes back to the drawn
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper (its clock too) and lets the IO coroutines work until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Up to 30 s of real time, read from Instant: Robolectric's clock (System.currentTimeMillis,
        // Thread.sleep, the timers) moves only with idleFor.
        Instant deadline = Instant.now().plusSeconds(30);
        while (!condition.getAsBoolean() && Instant.now().isBefore(deadline)) {
            // Parks 20 ms of real time so IO threads can run. It then advances the main looper by
            // 200 ms of its own clock, letting delayed posts and timeouts fire.
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Checked once more after the loop so a deadline that passes fails with this message
        // instead of returning quietly.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The face store, its database and the face engine are process-wide singletons; each test
     * starts from its own application's empty database, and with no recent tap (the double-tap
     * guard's time is process-wide too).
     */
    @Before
    public void freshFaceStore() {
        // Zero puts the last action far in the past, so the first click of this test is not
        // swallowed by a time an earlier test left behind.
        CommonUtils.lastActionTime = 0L;
        // With these nulled, each singleton is built again on first use, against this test's
        // application and its empty database.
        FaceRepository.instance = null;
        app.face.FaceDao.instance = null;
        app.face.RoleDao.instance = null;
        app.sollavo.EvmeVikDatabaseHelper.instance = null;
        com.vivo.evmevik.recognize.algorithm.FaceMemory.instance = null;
    }

    /** The face library as the home screen's face button opens it (MainClickListener). */
    public static FaceActivity openLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        // This is called before navigating so that the route path below resolves to FaceActivity.
        ShadowClassPathDexFile.routesToThisApp();
        ARouter.getInstance().build("/module_facedetect/FaceActivity").addFlags(67108864).navigation();
        shadowOf(Looper.getMainLooper()).idle();
        // Navigation from the application only records the started intent. The activity is then
        // built from that intent, so it gets the extras and flags the route set.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FaceActivity.class, intent).setup().get();
    }

    public static String rowText(RecyclerView list, int position) {
        // Measuring and laying out at 1080x2000 makes the RecyclerView bind its rows, so
        // findViewByPosition has a view to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.faceName)).getText().toString();
    }

    @Test
    public void listsTheKnownFacesAndAnAlbumPhotoWithAFaceOpensTheNewFaceEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The row shows nickname then role with a space between them, so this entry is expected to
        // read "Ann Mom".
        assertEquals(0, FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "Ann", "ann", null, "Mom")));
        FaceActivity activity = openLibrary();
        waitUntil(() -> activity.faceList.getVisibility() == android.view.View.VISIBLE && activity.faceAdapter.getItemCount() == 1);
        assertEquals("Ann Mom", rowText(activity.faceList, 0));
        // The library loads the face memory off the main thread when it opens; a user's pick comes later.
        waitUntil(() -> com.vivo.evmevik.recognize.algorithm.FaceMemory.getInstance().isInited);

        GalleryProvider.photo = png(portrait(3, 480, 640), "album");
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
        // Granted before the click so the album button goes straight to the picker rather than a
        // permission request.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        activity.findViewById(R.id.btnFaceAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The returned URI is under test.gallery, and GalleryProvider answers it with the seed-3
        // portrait whatever the path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        Intent[] edit = new Intent[1];
        waitUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // Restarts of FaceActivity itself are skipped, so only a different target such as the
            // editor is kept; the one-slot array lets the lambda store it.
            if (next != null && next.intent.getComponent() != null && !next.intent.getComponent().getClassName().endsWith(".FaceActivity")) edit[0] = next.intent;
            return edit[0] != null;
        });
        assertEquals(FaceEditActivity.class.getName(), edit[0].getComponent().getClassName());
        // pageMode 0 is the value newFaceEditor in FaceEditActivityTest also passes when opening
        // the editor for a new face.
        assertEquals(0, edit[0].getIntExtra("pageMode", -1));
        String avatar = edit[0].getStringExtra("faceAvatarUrl");
        assertNotNull(avatar);
        // The avatar extra is a name that FaceFileUtil maps to a file path, and the saved photo
        // must already exist there when the editor opens.
        assertTrue(new File(FaceFileUtil.getFilePath(avatar)).exists());
        assertEquals(app.getString(R.string.face_record_photo_save_success), ShadowToast.getTextOfLatestToast());

        // The editor shows the face picked: its coloured block, where the default avatar is a grey circle.
        android.widget.ImageView shown = Robolectric.buildActivity(FaceEditActivity.class, edit[0]).setup().get().findViewById(R.id.faceAvatar);
        waitUntil(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && hasColour(((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    /**
     * Returns true at the first visible pixel whose red, green and blue differ. Grey pixels have
     * equal channels and fully transparent pixels are skipped, so neither ever counts. Scanning
     * stops at the first match.
     */
    private static boolean hasColour(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 0 && (Color.red(pixel) != Color.green(pixel) || Color.green(pixel) != Color.blue(pixel))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anAlbumPhotoWithoutAFaceIsRefusedWithTheNotFoundMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FaceActivity activity = openLibrary();
        // Plain grey with no patterned block, so the face engine is expected to find no face.
        Bitmap blank = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.GRAY);
        GalleryProvider.photo = png(blank, "blank");
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        activity.findViewById(R.id.btnFaceAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The face memory is loaded before the pick is answered, the same order the first album
        // test keeps.
        waitUntil(() -> com.vivo.evmevik.recognize.algorithm.FaceMemory.getInstance().isInited);

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/2")));
        String notFound = app.getString(R.string.face_album_error_face_not_found);
        waitUntil(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, FaceRepository.Companion.getInstance().getFaces(false).size());
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Any started activity passes except the editor, including no activity at all or an intent
        // without a component.
        assertTrue(next == null || next.intent.getComponent() == null || !next.intent.getComponent().getClassName().endsWith("FaceEditActivity"));
    }

    @Test
    public void aFaceWhosePhotoIsMissingLeavesTheOtherFacesInTheFaceMemory() throws Exception {
        // Only Bob's photo is written to disk; Ann has no photo file.
        FaceEditActivityTest.facePhoto("bob", 2);
        FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "Ann", "ann"));
        FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "Bob", "bob"));
        openLibrary();
        waitUntil(() -> com.vivo.evmevik.recognize.algorithm.FaceMemory.getInstance().isInited);
        // Both stored faces are expected in featureList, even though only Bob has a photo on disk.
        assertEquals(2, com.vivo.evmevik.recognize.algorithm.FaceMemory.getInstance().featureList.length);
    }

    @Test
    public void withThirtyFacesStoredThePhotoButtonOpensNoCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Thirty faces, named P0..P29 with image names p0..p29, bring the library to the count at
        // which the photo button refuses.
        for (int i = 0; i < 30; i++) {
            FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "P" + i, "p" + i));
        }
        FaceActivity activity = openLibrary();
        waitUntil(() -> activity.faceAdapter.getItemCount() == 30);
        // Both permissions are granted, so the refusal can only come from the face count and not
        // from a permission prompt.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        activity.findViewById(R.id.btnFacePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No activity of any kind is started, and the max-faces toast is shown instead.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_face_already_max_new), ShadowToast.getTextOfLatestToast());
    }
}
