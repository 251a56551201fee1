/*
 * Robolectric test of OrientationLiveData. It builds fake camera characteristics with a 90° sensor
 * and feeds the observer's orientation listener a device angle. It then reads the resulting
 * rotation both from the live data and from PreviewState's static orientation.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;

import app.util.PreviewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The camera host's orientation observer: device tilt becomes the frame rotation relative to the sensor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrientationLiveDataTest {

    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        // Both lenses in this test share the 90° mount, so only the facing changes the result.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        return characteristics;
    }

    @Test
    public void tiltTurnsIntoRotationRelativeToTheSensor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrientationLiveData back = new OrientationLiveData(activity, camera(CameraCharacteristics.LENS_FACING_BACK));

        // 100° is expected to settle to 90 in PreviewState.orientation, and sensor 90 plus device
        // 90 gives the back lens 180.
        back.listener.onOrientationChanged(100);
        // Lets anything the listener posted to the main looper run before the values are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(90, PreviewState.orientation);
        assertEquals(Integer.valueOf(180), back.getValue());

        // The front lens turns the other way: sensor 90 less device 90.
        OrientationLiveData front = new OrientationLiveData(activity, camera(CameraCharacteristics.LENS_FACING_FRONT));
        front.listener.onOrientationChanged(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), front.getValue());
    }
}
