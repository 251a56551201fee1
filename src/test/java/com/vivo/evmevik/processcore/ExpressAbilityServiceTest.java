/*
 * Drives the express-ability service over raw Binder transactions, as a client app would. detect
 * puts an image-getter binder and a view description in a request bundle, parcels it with a
 * callback binder into transaction 1 of the bound service, and waits for the callback to deliver
 * the result. The two anonymous Binders write and read the AIDL wire layout by hand. The shared
 * results queue is the only path from the callback back to the test. The tests check the OCR text,
 * result code and description for a text image, an icon-sized image and a blank one.
 */
package com.vivo.evmevik.processcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import app.recognize.RecognizeFragmentTest;

import com.example.vivo.ShadowVivoOCR;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another app binds the express-ability service, hands it an image through its own image
 * binder and gets the text read from it, and a picture's description, back through its callback
 * binder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowVivoOCR.class)
public class ExpressAbilityServiceTest {
    /**
     * Filled by the callback binder and drained by detect's poll; ArrayBlockingQueue.add throws
     * IllegalStateException once four bundles sit unread.
     */
    private final BlockingQueue<Bundle> results = new ArrayBlockingQueue<>(4);

    /** The other app's side of IImageGetInterface: transaction 1 answers with the image. */
    private static IBinder imageGetter(Bitmap image) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Rejects a transaction whose interface token differs from the one the service is
                // expected to write first.
                data.enforceInterface("com.vivo.vision.processcore.IImageGetInterface");
                reply.writeNoException();
                // The 1 is the non-null marker AIDL writes before a parcelable, which the reading
                // side checks before it reads the bitmap.
                reply.writeInt(1);
                image.writeToParcel(reply, 0);
                return true;
            }
        };
    }

    /** The other app's side of IExpressAbilityCallback: transaction 1 carries the result bundle. */
    private IBinder callback() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.vivo.vision.processcore.IExpressAbilityCallback");
                // A zero marker means the service sent a null bundle; nothing is queued, so
                // detect's poll waits out its timeout and returns null.
                if (data.readInt() != 0) {
                    Bundle bundle = Bundle.CREATOR.createFromParcel(data);
                    bundle.setClassLoader(getClass().getClassLoader());
                    // size() unparcels the bundle's contents here, inside the binder call, rather
                    // than lazily later in the test's asserts.
                    bundle.size();
                    results.add(bundle);
                }
                reply.writeNoException();
                return true;
            }
        };
    }

    private Bundle detect(Bitmap image) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onBind is called directly with the interface action, so the test transacts on the
        // returned binder with no ServiceConnection.
        IBinder service = Robolectric.buildService(ExpressAbilityService.class).create().get()
                .onBind(new Intent("com.vivo.vision.processcore.IExpressAbilityInterface").setPackage(app.getPackageName()));
        Bundle request = new Bundle();
        request.putBinder("server_bitmap_binder", imageGetter(image));
        request.putString("server_view_desc", "com.example.reader");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Token, non-null marker, bundle, then callback binder, in the order the service's
            // stub reads them; reordering breaks decoding.
            data.writeInterfaceToken("com.vivo.vision.processcore.IExpressAbilityInterface");
            data.writeInt(1);
            request.writeToParcel(data, 0);
            data.writeStrongBinder(callback());
            assertTrue(service.transact(1, data, reply, 0));
            // Rethrows any exception the service wrote into the reply, so a failure inside the
            // service fails the test here.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
        // Returns null after 10 seconds without a callback; the tests then fail on the first
        // getString call.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    // The phone runs the description model, read in a sandbox of its own as in RecognizeFragmentTest.
    @Config(instrumentedPackages = "caption")
    public void anotherAppGetsTheTextAndTheDescriptionOfItsImage() throws Exception {
        RecognizeFragmentTest.installDescriptionModel();
        // The user turned in-screen description on.
        MMKV.g().m("inscreen_image_des_switch", true);
        Bundle result = detect(ShadowVivoOCR.sign("Platform 4", 800, 600));
        assertEquals("Text found: Platform 4", result.getString("detect_result_ocr"));
        assertEquals(1000, result.getInt("detect_result_code"));
        assertEquals("a white scene。", result.getString("detect_result_content"));
    }

    @Test
    public void iconSizedImageIsReadAsIconText() throws Exception {
        // A 48 x 48 image takes the icon path, which gives a different text prefix and result code
        // from the 800 x 600 image.
        Bundle result = detect(ShadowVivoOCR.sign("OK", 48, 48));
        assertEquals("Icon text: OK", result.getString("detect_result_ocr"));
        assertEquals(1004, result.getInt("detect_result_code"));
    }

    @Test
    public void imageWithoutTextGivesNoText() throws Exception {
        Bundle result = detect(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        assertNull(result.getString("detect_result_ocr"));
    }
}
