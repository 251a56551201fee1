/*
 * Opens WelcomeToChatActivity with the intent a caller would build, then taps its login button.
 * The account app is installed either logged out or logged in. Logged out, the test checks that
 * the first command sent asks whether the account is logged in, and that the account app's login
 * screen starts. Logged in, it checks that the intro finishes and reopens the screen named in its
 * "from" extra.
 */
package com.vivo.evmevik.chat.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.evmevik.ShadowClassPathDexFile;
import com.vivo.evmevik.chat.AccountAppStandIn;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.chat.input.InputChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat intro's login button asks the account app and logs in or goes on to the chat. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeToChatActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The route must be in place before any activity is built, as ChatOnline does for the chat
        // tests.
        ShadowClassPathDexFile.routesToThisApp();
    }

    /** The intent the Discover freeze builds for a user who is not logged in (JumpActionLambda). */
    private WelcomeToChatActivity open(Intent intent) {
        intent.setClassName(app.getPackageName(), "com.vivo.evmevik.chat.guide.WelcomeToChatActivity");
        WelcomeToChatActivity activity = Robolectric.buildActivity(WelcomeToChatActivity.class, intent).setup().get();
        // Idling after setup runs work the activity posted while starting, so the click meets a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loginButtonAsksTheAccountAppAndStartsItsLoginWhenLoggedOut() {
        // false installs the account app in its logged-out state.
        AccountAppStandIn.install(false);
        WelcomeToChatActivity activity = open(new Intent());

        activity.findViewById(R.id.tvLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // AccountAppStandIn.commands records what the app sent, so index 0 is the first command.
        assertEquals("isAccountLogin", AccountAppStandIn.commands.get(0).getString("commandType"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER", login.getAction());
        // fromDetail names the intro, so the login screen knows where the user came from.
        assertEquals(WelcomeToChatActivity.class.getName(), login.getStringExtra("fromDetail"));
    }

    @Test
    public void whenLoggedInTheLoginButtonClosesTheIntroAndReopensTheTypedChatItCameFrom() {
        AccountAppStandIn.install(true);
        // This "from" value is the route InputChatActivity puts on the intro when the user is
        // logged out.
        WelcomeToChatActivity activity = open(new Intent().putExtra("from", "/module_chat/InputChatActivity"));

        activity.findViewById(R.id.tvLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The started chat is read from the application's record of started activities, not the
        // intro's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InputChatActivity.class.getName(), next.getComponent().getClassName());
    }
}
