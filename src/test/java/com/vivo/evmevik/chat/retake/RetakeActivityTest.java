package com.vivo.evmevik.chat.retake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Size;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera2.ShadowCameraStillCapture;
import app.recognize.RecognizeFragmentTest;
import app.util.TtsManager;

import chat.message.AskHolder;

import com.vivo.evmevik.chat.ChatOnline;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.chat.UploadServerStandIn;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.facedetect.activity.FaceActivityTest;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivityTest;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.LlmServer;

/**
 * The typed chat's retake camera takes the photo into the chat, and the photo's
 * row shares it; while the user aims, it tells what it sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowCameraStillCapture.class, ShadowCameraStillCapture.JpegReader.class, RetakeActivityTest.EngineSpeech.class})
public class RetakeActivityTest {
    /**
     * The speech engine as a device's is: it tells the utterance listener on its own thread (a
     * binder thread), not on the main thread, which the retake camera's frame analysis holds until
     * its hint is spoken.
     */
    @Implements(TextToSpeech.class)
    public static class EngineSpeech extends ShadowTextToSpeech {
        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, android.os.Bundle params, String utteranceId) {
            // Without an utterance id the stand-in records the text and tells nobody.
            int result = super.speak(text, queueMode, params, null);
            UtteranceProgressListener listener = getUtteranceProgressListener();
            if (result == TextToSpeech.SUCCESS && listener != null && utteranceId != null) {
                Thread engine = new Thread(() -> {
                    listener.onStart(utteranceId);
                    listener.onDone(utteranceId);
                }, "speech engine stand-in");
                engine.setDaemon(true);
                engine.start();
            }
            return result;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private LlmServer server;
    private UploadServerStandIn upload;

    @Before
    public void setUp() throws Exception {
        server = ChatOnline.start();
        upload = new UploadServerStandIn();
        FacePhotoActivityTest.backCamera();
        // The retake page's resume makes the speech engine afresh, this class's engine.
        TtsManager.INSTANCE.tts = null;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        upload.close();
        TtsManager.INSTANCE.tts = null;
    }

    /** The retake page's preview surface comes up at the given size and its camera session starts. */
    private static void previewing(RetakeActivity retake, int width, int height) {
        SurfaceTexture surface = new SurfaceTexture(0);
        retake.previewTexture.setSurfaceTexture(surface);
        retake.previewTexture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, width, height);
        FaceActivityTest.waitUntil(() -> retake.cameraController.captureSession != null);
    }

    @Test
    public void theRetakePhotoOfAFreshTypedChatIsSentToTheChatAndSharedFromItsRow() throws Exception {
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.input.InputChatActivity");
        InputChatActivity chat = Robolectric.buildActivity(InputChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        chat.findViewById(R.id.btn_re_take).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(RetakeActivity.class.getName(), started.getComponent().getClassName());
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());

        RetakeActivity retake = FacePhotoActivityTest.onItsDisplay(RetakeActivity.class, started);
        previewing(retake, 1080, 1920);

        // What the camera sees, the phone held upright (its sensor gives the JPEG stream's 1600 x 720).
        Bitmap scene = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.RED);
        ShadowCameraStillCapture.scene = scene;
        // The user aims for a second (a tap within 1 s of the retake tap counts as a double tap).
        Thread.sleep(1_000);
        retake.takePhotoButton.performClick();
        FaceActivityTest.waitUntil(retake::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(retake).getResultCode());
        Bitmap saved;
        try (InputStream in = app.getContentResolver().openInputStream(output)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The scene upright (the back camera's JPEG is 90 degrees off).
        assertEquals(720, saved.getWidth());
        assertEquals(1600, saved.getHeight());

        // Back in the chat, the photo is uploaded and shown as the asked picture.
        shadowOf(chat).receiveResult(started, shadowOf(retake).getResultCode(), shadowOf(retake).getResultIntent());
        RecyclerView list = chat.findViewById(R.id.rv_message);
        AskHolder[] row = new AskHolder[1];
        FaceActivityTest.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (list.findViewHolderForAdapterPosition(i) instanceof AskHolder) {
                    row[0] = (AskHolder) list.findViewHolderForAdapterPosition(i);
                }
            }
            // The row takes a long press once the picture is sent.
            return upload.uploads.size() == 1 && row[0] != null && row[0].getImageView().hasOnLongClickListeners();
        });

        // Its menu shows both items, as wide as their titles; the share item offers the photo to
        // other apps through the file provider.
        row[0].getImageView().performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = chat.pictureMenu.getListView();
        assertEquals(2, items.getChildCount());
        TextView shareTitle = items.getChildAt(1).findViewById(com.torviria.widget.popup.R.id.item_title);
        assertEquals("Share", shareTitle.getText().toString());
        assertTrue(shareTitle.getWidth() >= shareTitle.getPaint().measureText("Share"));
        chat.pictureMenu.performItemClick(1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(output, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whatTheCameraSeesIsToldWhileTheUserAims() throws Exception {
        Intent intent = new Intent().setClassName(app.getPackageName(), RetakeActivity.class.getName());
        RetakeActivity retake = FacePhotoActivityTest.onItsDisplay(RetakeActivity.class, intent);
        previewing(retake, 1080, 1920);
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        // The engine outlives the test: only what it is handed from now on counts.
        int before = speech.getSpokenTextList().size();
        // No description model is installed and no object is found: the user is asked to move the phone.
        String hint = RecognizeFragmentTest.said(app.getString(com.vivo.evmevik.common.R.string.cm_tts_recognize_no_result_and_move_phone));

        Bitmap scene = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.RED);
        ShadowCameraStillCapture.scene = scene;
        try {
            FaceActivityTest.waitUntil(() -> speech.getSpokenTextList().subList(before, speech.getSpokenTextList().size()).contains(hint));
        } catch (AssertionError e) {
            throw new AssertionError(speech.getSpokenTextList().subList(before, speech.getSpokenTextList().size()).toString(), e);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h664dp")
    public void aCameraWhoseStreamsFitTheScreenPreviewsAtTheirSize() throws Exception {
        // A back camera whose streams are 1280 x 720, as many phones' are; the screen's preview
        // area (360 x 640 below the status bar) has the same 9:16 shape.
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("0");
        FacePhotoActivityTest.backCamera(new Size(1280, 720));

        Intent intent = new Intent().setClassName(app.getPackageName(), RetakeActivity.class.getName());
        RetakeActivity retake = FacePhotoActivityTest.onItsDisplay(RetakeActivity.class, intent);
        previewing(retake, 360, 640);

        // The preview runs at the camera's own size, and the screen shows it in that shape.
        assertEquals(new Size(1280, 720), retake.cameraController.previewSize);
        assertEquals(720, retake.previewTexture.ratioWidth);
        assertEquals(1280, retake.previewTexture.ratioHeight);
    }
}
