/*
 * Creates the service, binds it twice, and checks that both binds return the same non-null binder.
 * It then sends a message with what 1 through a Messenger on that binder, runs the main looper so
 * the message is handled, and destroys the service; the test passes if nothing throws.
 */
package com.vivo.ai.gpt.kit.core.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GptKitServiceTest {
    @Test
    public void agentBindsOneMessengerAndItsMessagesAreHandled() throws Exception {
        ServiceController<GptKitService> controller = Robolectric.buildService(GptKitService.class).create();
        IBinder first = controller.get().onBind(new Intent());
        IBinder second = controller.get().onBind(new Intent());
        assertNotNull(first);
        assertSame(first, second);

        new Messenger(first).send(Message.obtain(null, 1));
        // Runs everything queued on the main looper, including the sent message, before the
        // service is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }
}
