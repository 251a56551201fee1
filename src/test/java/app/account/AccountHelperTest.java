/*
 * Robolectric tests of the account sign-in flow. Each test sets up a maker's phone with an account
 * app of a given version, builds a screen and checks which intent or AccountManager request the
 * app's code makes. The teardown forgets the account SDK, so the next test initialises its own.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.evmevik.settings.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in to the system account from the app on a maker's phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        VivoAccountPhone.forgetSdk();
    }

    @Test
    public void settingsAccountButtonOpensTheAccountApp() {
        VivoAccountPhone.start(app, 6000);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With nobody signed in, the settings button offers a login.
        assertEquals("Log in to account", settings.loginButton.getText().toString());

        settings.loginButton.performClick();
        // Runs work the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER", started.getAction());
        assertEquals("com.evmerel.account", started.getPackage());
        // The account app is told which package asked, under loginpkgName.
        assertEquals(app.getPackageName(), started.getStringExtra("loginpkgName"));
    }

    @Test
    public void signedInUserGetsTheAccountScreenFromAnOlderAccountApp() {
        VivoAccountPhone.start(app, 5200);
        // Signing in before the screen is built makes it offer "Log out".
        VivoAccountPhone.signIn(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Log out", settings.loginButton.getText().toString());

        settings.loginButton.performClick();

        assertEquals("com.evmerel.account.ACCOUNT_MAIN_SCREEN", shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void loginWithAnOlderAccountAppAsksTheSystemToAddTheAccount() {
        VivoAccountPhone.start(app, 5200);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AccountHelper.loginEvmeVik(activity);

        // The login reaches AccountManager as an add-account request, read back through
        // Robolectric's shadow.
        Bundle options = shadowOf(AccountManager.get(app)).getNextAddAccountOptions();
        assertEquals("com.vivo.evmevik", options.getString("loginpkgName"));
        assertEquals("Picture and text dialogue", options.getString("fromDetail"));
        assertEquals("1", options.getString("loginJumpPage"));
    }
}
