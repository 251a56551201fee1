/*
 * Calls the provider through the content resolver before and after storing the agree flag; the
 * answer is expected to change from false to true, so the provider reads the flag at call time
 * rather than once.
 */
package com.vivo.evmevik.app.provider;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice assistant asks the app's provider whether the privacy policy was agreed. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGetPermissionProviderTest {
    /**
     * The authority the provider is registered under in the manifest.
     */
    private static final Uri PROVIDER = Uri.parse("content://com.vivo.evmevik.builtin.voicepermission");

    @Test
    public void voiceAssistantLearnsWhetherThePrivacyPolicyWasAgreed() {
        // The result bundle holds the answer under the same key as the method name passed to call.
        Bundle before = RuntimeEnvironment.getApplication().getContentResolver().call(PROVIDER, "getEvmeVikPermission", null, null);
        assertEquals("builtin_permission_false", before.getString("getEvmeVikPermission"));

        // The value the privacy guide's agree button stores.
        MMKV.g().m("agreement_and_privacy_agree_chat_version", true);
        Bundle after = RuntimeEnvironment.getApplication().getContentResolver().call(PROVIDER, "getEvmeVikPermission", null, null);

        assertEquals("builtin_permission_true", after.getString("getEvmeVikPermission"));
    }
}
