/*
 * Robolectric tests of the face library importing named people from the gallery's skill service.
 * Each import test sets the phone brand, grants the image permission and the agreement flag, puts
 * one album image in a fake media store, and binds a stub gallery service that answers with a
 * given JSON. It then opens the library and waits for the face list. The tests check the request
 * the gallery got, the stored face and list row, the toasts, and the import time kept in MMKV.
 * They also check that a recent import holds back the next request until five days have passed.
 */
package app.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import com.vivo.evmevik.facedetect.activity.FaceActivityTest;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.face.FaceRepository;
import dialog.DialogTest;

import standin.ReadOnlyProvider;

/** The face library asks the gallery's skill for its named people and imports them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumNamingTest {
    @Before
    public void freshFaceStore() {
        // Reuses FaceActivityTest's reset, so faces stored by one test don't show up in another
        // test's list.
        new FaceActivityTest().freshFaceStore();
    }

    /** The media store the gallery's image ids point into (test side: one image row). */
    public static class MediaProvider extends ReadOnlyProvider {
        /**
         * Static because Robolectric creates the provider instance itself; albumPicture sets this
         * file before registering the provider.
         */
        static File image;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name"});
            // Only image id 7 gets a row, pointing at the written PNG. A lookup of any other id
            // returns an empty cursor, so that image has no file to load.
            if ("7".equals(args[0])) {
                cursor.addRow(new Object[]{image.getAbsolutePath(), image.getName()});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
    }

    static GallerySkillBinder gallery(String rspForUpstream) {
        // The stub answers every skill request with rspForUpstream and keeps the last request it
        // received in lastRequest.
        GallerySkillBinder binder = new GallerySkillBinder(rspForUpstream);
        Application app = RuntimeEnvironment.getApplication();
        // Binds the stub to the gallery package's SkillProviderService intent, so the app's
        // bindService call reaches it instead of a real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setPackage("com.vivo.gallery").setAction("com.vivo.gallery.SkillProviderService"),
                new ComponentName("com.vivo.gallery", "com.vivo.gallery.SkillProviderService"), binder);
        return binder;
    }

    /** The album's one picture, image 7, a portrait of the given size in the media store. */
    static void albumPicture(int width, int height) throws Exception {
        MediaProvider.image = FaceActivityTest.png(FaceActivityTest.portrait(5, width, height), "album7");
        // Registers under the authority "media", so the app's media-store queries for the image id
        // land in MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A vivo phone whose user agreed to the import and gave the album permission. */
    static void agreedOnAVivoPhone() {
        ShadowBuild.setBrand("vivo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Marks the naming request as already agreed. Without it the library shows the request
        // dialog instead of importing, as the test at 991 shows.
        MMKV.g().m("FACE_NAMING_REQUEST", true);
    }

    @Test
    public void namedPeopleFromTheGalleryJoinTheFaceList() throws Exception {
        agreedOnAVivoPhone();
        albumPicture(480, 640);
        GallerySkillBinder binder = gallery("{\"data\":[{\"imageId\":7,\"groupName\":\"Cy\",\"rect\":\"0.2,0.2,0.8,0.8\"}]}");

        FaceActivity activity = FaceActivityTest.openLibrary();
        // The list reaching one item is the sign that the import finished, since the store starts
        // fresh.
        FaceActivityTest.waitUntil(() -> activity.faceAdapter.getItemCount() == 1);

        JSONObject request = new JSONObject(binder.lastRequest);
        assertEquals("com.vivo.gallery", request.getString("serviceId"));
        assertEquals("getFaceGroupNameList", request.getString("operationId"));
        assertNotNull(FaceRepository.Companion.getInstance().getFaceByName("Cy"));
        assertEquals("Cy", FaceActivityTest.rowText(activity.faceList, 0));
        assertEquals(activity.getString(R.string.toast_album_intelligent_naming_loading_success), ShadowToast.getTextOfLatestToast());
        // The saved import time is what the five-day check in the last test reads.
        assertTrue(MMKV.defaultMMKV().decodeLong("last_input_album_naming_data_time", 0L) > 0L);
    }

    @Test
    public void aGalleryOnTheNewerSkillFrameworkHasItsNamedPeopleJoinTheFaceListWithoutAFailure() throws Exception {
        agreedOnAVivoPhone();
        albumPicture(480, 640);
        GallerySkillBinder binder = gallery("{\"code\":0,\"data\":[{\"imageId\":7,\"groupName\":\"Cy\",\"rect\":\"0.2,0.2,0.8,0.8\"}]}");
        // These extras make the reply look like the newer skill framework's, whose body also
        // carries "code":0. The import must still read the data and report no failure.
        binder.extras.putString("raw_protocol", "{\"skillFrameworkSpec\":\"skillFw2_0\"}");
        binder.extras.putString("skillResultInfo", "java.util.ArrayList");

        FaceActivity activity = FaceActivityTest.openLibrary();
        FaceActivityTest.waitUntil(() -> activity.faceAdapter.getItemCount() == 1);
        // A failed load shows its toast after a 1 s delay.
        java.time.Instant waited = java.time.Instant.now().plusSeconds(2);
        FaceActivityTest.waitUntil(() -> java.time.Instant.now().isAfter(waited));

        assertEquals("Cy", FaceActivityTest.rowText(activity.faceList, 0));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_album_intelligent_naming_loading_success)));
        // The failure toast must be absent even after the wait, since a late failure toast would
        // show up only after its delay.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.toast_album_intelligent_naming_loading_failed)));
    }

    @Test
    public void aLargeAlbumPictureWhoseFaceBoxIsTheWholePictureStillJoinsTheFaceList() throws Exception {
        agreedOnAVivoPhone();
        // Longer than 720 px, so the picture is cropped around the box, which spans all of it.
        albumPicture(960, 1280);
        // A rect of 0 to 1 on both axes means the face box covers the whole picture, the edge case
        // for the crop.
        gallery("{\"data\":[{\"imageId\":7,\"groupName\":\"Cy\",\"rect\":\"0.0,0.0,1.0,1.0\"}]}");

        FaceActivity activity = FaceActivityTest.openLibrary();
        FaceActivityTest.waitUntil(() -> activity.faceAdapter.getItemCount() == 1);
        assertEquals("Cy", FaceActivityTest.rowText(activity.faceList, 0));
    }

    @Test
    public void aVivoPhoneNotYetAskedShowsTheNamingRequestWithItsTextsAndButtonsTogether() {
        ShadowBuild.setBrand("vivo");
        FaceActivity activity = FaceActivityTest.openLibrary();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(activity.getString(R.string.dialog_album_intelligent_naming_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The buttons must sit right under the message, with nothing between them.
        DialogTest.assertButtonsRightUnder(dialog, dialog.findViewById(android.R.id.message));
    }

    @Test
    public void theGalleryIsAskedAgainOnlyFiveDaysAfterTheLastImport() throws Exception {
        agreedOnAVivoPhone();
        // Four days ago is inside the five-day window, so opening the library must send the
        // gallery no request.
        MMKV.defaultMMKV().encode("last_input_album_naming_data_time", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        GallerySkillBinder binder = gallery("{\"data\":[]}");

        FaceActivity activity = FaceActivityTest.openLibrary();
        FaceActivityTest.waitUntil(() -> activity.faceList.getVisibility() == android.view.View.GONE);
        // Extra polling turns let any queued request run, so the null check below can't pass just
        // because the request hadn't run yet.
        for (int i = 0; i < 10; i++) {
            FaceActivityTest.waitUntil(() -> true);
        }
        assertNull(binder.lastRequest);

        // Five days and one second ago is just past the window. The empty data then gives the "not
        // found" toast, and the gallery gets a request.
        MMKV.defaultMMKV().encode("last_input_album_naming_data_time", System.currentTimeMillis() - 5L * 24 * 3600 * 1000 - 1000);
        activity.requestAlbumIntelligentNamings();
        FaceActivityTest.waitUntil(() -> activity.getString(R.string.toast_album_intelligent_naming_loading_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(binder.lastRequest);
    }
}
