package com.vivo.evmevik.chat.retake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.camera2.CameraFragmentTest;

import com.vivo.evmevik.chat.ChatOnline;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.chat.input.InputChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LlmServer;

/** Job 24: the typed chat's retake control opens the retake camera with the photo's output uri. */
@RunWith(RobolectricTestRunner.class)
public class RetakeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LlmServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatOnline.start();
        CameraFragmentTest.addBackCamera();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void theRetakeControlOfAFreshTypedChatOpensTheRetakeCameraWithTheOutputUri() {
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.input.InputChatActivity");
        InputChatActivity chat = Robolectric.buildActivity(InputChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        chat.findViewById(R.id.btn_re_take).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(RetakeActivity.class.getName(), started.getComponent().getClassName());
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());

        RetakeActivity retake = Robolectric.buildActivity(RetakeActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(output, retake.saveUri);
        assertEquals(View.VISIBLE, retake.takePhotoButton.getVisibility());
        assertEquals(View.GONE, retake.confirmButton.getVisibility());
    }
}
