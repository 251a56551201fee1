/*
 * Gets the provider singleton for the application and casts it to DfpManager; a different type
 * would throw ClassCastException. It then checks that initSdk returns false and that getDfp throws
 * an SdkException carrying code 3.
 */
package dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import app.report.SdkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device fingerprint needs the ROM's key service; where it is absent (as here) init reports
 * no hardware backend and a fingerprint request fails with code 3 instead of handing out a token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DfpManagerTest {
    @Test
    public void withoutTheKeyServiceNoFingerprintIsGiven() {
        DfpManager manager = (DfpManager) DfpProvider.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(manager.initSdk());
        // assertThrows fails the test if getDfp returns normally, and otherwise hands back the
        // exception so its code can be read.
        SdkException e = assertThrows(SdkException.class, manager::getDfp);
        assertEquals(3, e.code);
    }
}
