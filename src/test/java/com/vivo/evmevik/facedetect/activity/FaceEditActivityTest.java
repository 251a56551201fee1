/*
 * Tests the face editor in Robolectric, checking results through the face repository, toasts and
 * activity results. Each test seeds photo files with facePhoto and records with
 * FaceNativeHelper.addFaceToDatabase, then gets an editor in one of two ways: from the library's
 * row edit button (listedFaceEditor) or by routing to the editor for a new face (newFaceEditor).
 * In both, the library only records the start-for-result, so the editor is built by hand from the
 * recorded intent, and any result is delivered back with receiveResult. Views are driven by
 * setting text and clicking directly, and the main looper is idled wherever a posted step must run
 * first.
 */
package com.vivo.evmevik.facedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.camera2.CameraFragmentTest;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewFrames;
import app.camera2.ShadowPreviewSurfaceView;
import app.data.face.FaceRepository;
import app.face2.FaceNativeHelper;
import app.recognize.RecognizeFragment;
import app.recognize.RecognizeFragmentTest;
import app.util.TtsManager;
import app.util.FaceFileUtil;
import entity.FaceEntry;

/** The face editor, opened from the face list's edit button or after a new photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceEditActivityTest {
    /**
     * Delegates to the face list test's own setup through a throwaway instance, so both classes
     * prepare the face store the same way before each test.
     */
    @Before
    public void freshFaceStore() {
        new FaceActivityTest().freshFaceStore();
    }

    /** A stored face photo under the name the face files use. */
    static void facePhoto(String name, int seed) throws Exception {
        // The name maps to the path the face files use, so tests can then pass the bare name (such
        // as "IMG_2") as an avatar. The parent directory is created first because Files.copy does
        // not create it, and REPLACE_EXISTING keeps a repeated name from throwing
        // FileAlreadyExistsException.
        File photo = new File(FaceFileUtil.getFilePath(name));
        photo.getParentFile().mkdirs();
        // The seed goes to portrait. The Discover test uses seed 3 for both the saved photo and
        // the frozen frame, so both show the same face.
        Files.copy(FaceActivityTest.png(FaceActivityTest.portrait(seed, 480, 640), name).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Sets the text straight on the field with no key events. The view with this id must be an
     * EditText, or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The editor for a new face, opened by the library for a saved photo, as the album import does. */
    private static FaceEditActivity newFaceEditor(FaceActivity library, String avatar) {
        // Route with pageMode 0, the new-face mode, and request code 1000. This is the same code
        // the edit-button test expects from the library's own start.
        ARouter.getInstance().build("/module_facedetect/FaceEditActivity").withInt("pageMode", 0)
                .withString("faceAvatarUrl", avatar).navigation(library, 1000);
        // Lets any posted navigation run before the recorded start is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The result-intent pair is taken off the library's record, which also removes it, so a
        // later read sees the next start.
        return Robolectric.buildActivity(FaceEditActivity.class,
                shadowOf(library).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The editor of the library's one listed face, opened by its row's edit button. */
    private static FaceEditActivity listedFaceEditor() throws Exception {
        FaceActivity library = FaceActivityTest.openLibrary();
        // Requires exactly one stored face, because only row 0 is opened.
        FaceActivityTest.waitUntil(() -> library.faceAdapter.getItemCount() == 1);
        // Called for its effect on the list; the returned text is discarded before row 0's view is
        // looked up.
        FaceActivityTest.rowText(library.faceList, 0);
        library.faceList.getLayoutManager().findViewByPosition(0).findViewById(R.id.editBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(FaceEditActivity.class,
                shadowOf(library).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void editingAListedFaceRenamesItAndTheLibraryConfirms() throws Exception {
        facePhoto("ann", 1);
        FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "Ann", "ann", null, "Mom"));
        // The id is read back by name after insertion, so the record can still be fetched once its
        // name changes.
        int annId = FaceRepository.Companion.getInstance().getFaceByName("Ann").id;
        FaceActivity library = FaceActivityTest.openLibrary();
        FaceActivityTest.waitUntil(() -> library.faceAdapter.getItemCount() == 1);
        FaceActivityTest.rowText(library.faceList, 0);
        library.faceList.getLayoutManager().findViewByPosition(0).findViewById(R.id.editBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(1000, open.requestCode);

        FaceEditActivity editor = Robolectric.buildActivity(FaceEditActivity.class, open.intent).setup().get();
        assertEquals("Ann", ((EditText) editor.findViewById(R.id.faceNicknameEdit)).getText().toString());
        assertEquals("Mom", ((EditText) editor.findViewById(R.id.faceRoleEdit)).getText().toString());
        type(editor, R.id.faceNicknameEdit, "Annie");
        editor.findViewById(R.id.btnSave).performClick();

        // No idle is needed: save finishes the editor within the click.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        FaceEntry stored = FaceRepository.Companion.getInstance().getFaceById(annId);
        assertEquals("Annie", stored.nickname);
        assertEquals("Mom", stored.roleName);
        // The old name no longer resolves, so the record was renamed in place rather than copied
        // under the new name.
        assertNull(FaceRepository.Companion.getInstance().getFaceByName("Ann"));

        // Robolectric does not return results by itself, so the editor's result is handed to the
        // library. The library then shows the save-success toast for RESULT_OK.
        shadowOf(library).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(library.getString(R.string.face_record_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewFaceUnderANameAlreadyKnownIsNotSaved() throws Exception {
        facePhoto("ann", 1);
        facePhoto("IMG_2", 2);
        FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "Ann", "ann"));
        FaceActivity library = FaceActivityTest.openLibrary();
        // Opens the editor for the saved IMG_2 photo, then types the name Ann, which is already
        // stored.
        FaceEditActivity editor = newFaceEditor(library, "IMG_2");
        type(editor, R.id.faceNicknameEdit, "Ann");
        editor.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A refused save leaves the editor open so the name can be changed.
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.face_record_error_face_same_name), ShadowToast.getTextOfLatestToast());
        // Still only Ann's record: the duplicate was not added.
        assertEquals(1, FaceRepository.Companion.getInstance().getFaces(false).size());
    }

    @Test
    public void anAlbumPictureWithAFaceBecomesTheEditedFacesAvatar() throws Exception {
        facePhoto("ann", 1);
        FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "Ann", "ann"));
        int annId = FaceRepository.Companion.getInstance().getFaceByName("Ann").id;
        FaceEditActivity editor = listedFaceEditor();

        // The provider serves this picture. It is registered under the authority "test.gallery",
        // which the picked URI below names.
        FaceActivityTest.GalleryProvider.photo = FaceActivityTest.png(FaceActivityTest.portrait(6, 480, 640), "new_ann");
        Robolectric.setupContentProvider(FaceActivityTest.GalleryProvider.class, "test.gallery");
        // The media-read permission is granted before the album button is pressed.
        shadowOf(editor.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        editor.findViewById(R.id.btnFaceAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's answer is faked as a content URI under the registered provider.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://test.gallery/images/3")));

        // The avatar is imported asynchronously, so the test polls until the stored path moves off
        // the seeded "ann".
        FaceActivityTest.waitUntil(() -> !"ann".equals(FaceRepository.Companion.getInstance().getFaceById(annId).faceImagePath));
        String avatar = FaceRepository.Companion.getInstance().getFaceById(annId).faceImagePath;
        assertEquals(avatar, editor.currentFaceAvatarUrl);
        assertTrue(new File(FaceFileUtil.getFilePath(avatar)).exists());
        // Only the picture changes; the nickname stays as it was.
        assertEquals("Ann", FaceRepository.Companion.getInstance().getFaceById(annId).nickname);
    }

    @Test
    public void aPhotoTakenOnTheFacePhotoPageBecomesTheEditedFacesAvatar() throws Exception {
        facePhoto("ann", 1);
        facePhoto("IMG_4", 4);
        FaceNativeHelper.addFaceToDatabase(new FaceEntry(0, "Ann", "ann"));
        int annId = FaceRepository.Companion.getInstance().getFaceByName("Ann").id;
        FaceEditActivity editor = listedFaceEditor();

        // No idle here: the start is recorded within the click.
        editor.findViewById(R.id.btnFacePhoto).performClick();
        Intent take = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(FacePhotoActivity.class.getName(), take.getComponent().getClassName());
        // pageMode 1 here, compared with 0 when a new face is added.
        assertEquals(1, take.getIntExtra("pageMode", 0));
        // The photo page's answer names IMG_4, a file seeded above. The save must then store
        // exactly that name as the avatar path.
        shadowOf(editor).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("faceAvatarUrl", "IMG_4"));
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals("IMG_4", FaceRepository.Companion.getInstance().getFaceById(annId).faceImagePath);
    }

    @Test
    // A sandbox of its own, as RecognizeFragmentTest's: the phone runs the description model.
    @Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowPreviewFrames.class}, instrumentedPackages = "caption")
    public void aNewFaceSavedHereIsNamedByDiscoverOnAFrozenFrameOfTheSameFace() throws Exception {
        // The description model must be present before the home's camera runs, since the spoken
        // line below includes a scene description.
        RecognizeFragmentTest.installDescriptionModel();
        // The library opens the editor for the photo its album import saved.
        facePhoto("IMG_3", 3);
        FaceActivity library = FaceActivityTest.openLibrary();
        // Waits until face memory reports it is initialised before the new face is saved.
        FaceActivityTest.waitUntil(() -> FaceMemory.getInstance().isInited);
        FaceEditActivity editor = newFaceEditor(library, "IMG_3");
        type(editor, R.id.faceNicknameEdit, "Ann");
        editor.findViewById(R.id.btnSave).performClick();
        // The editor finishes within the save click, before the home screen is built.
        assertTrue(editor.isFinishing());

        // Discover on the camera home freezes a frame where the same face stands.
        MainActivity home = CameraFragmentTest.homeWithCameraRunning(null);
        // The home's current fragment is cast to the Discover screen, so that must be the fragment
        // showing.
        RecognizeFragment discover = (RecognizeFragment) home.componentController.getCurrentFragment();
        // Same seed as the saved IMG_3 photo, but at 720 x 960 instead of 480 x 640.
        ShadowCameraStillCapture.scene = FaceActivityTest.portrait(3, 720, 960);
        discover.mBtnFreeze.performClick();

        // The face is boxed on the frozen frame and its name told with the frame's description.
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        // Polls because boxing and speech both come after the freeze. The last spoken text must
        // end with the new name.
        FaceActivityTest.waitUntil(() -> discover.mFaceDrawView.faceBoxes.size() == 1
                && String.valueOf(speech.getLastSpokenText()).endsWith("Ann"));
        assertEquals(View.VISIBLE, discover.mFaceDrawView.getVisibility());
        assertEquals(1, FaceNativeHelper.matchedFaces.size());
        // Only the tail from " scene" onward is compared, so the exact description text before it
        // does not matter. On failure, the message lists every spoken line.
        assertEquals(speech.getSpokenTextList().toString(), RecognizeFragmentTest.said(" scene。, including Ann"),
                speech.getLastSpokenText().substring(speech.getLastSpokenText().indexOf(" scene")));
    }
}
