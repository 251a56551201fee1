/*
 * Watches an orientation sensor and tells the processor's recognize model when the device turns.
 * Each event feeds its four values to the shared SensorSmoothState, which yields pitch, yaw and
 * roll. The change since the previous event decides whether onRotated is called.
 */
package app.scan4;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.util.VisionLog;

import color.SensorSmoothState;

public final class RotationSensorListener implements SensorEventListener {
    public final ScanProcessor processor;

    public RotationSensorListener(ScanProcessor scanProcessor) {
        this.processor = scanProcessor;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
        VisionLog.debug("ScanProcessor", "onAccuracyChanged() called with: sensor = " + sensor + ", accuracy = " + i);
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null) {
            ScanProcessor scanProcessor = this.processor;
            SensorSmoothState sensorSmoothState = scanProcessor.sensorSmoother;
            float[] values = sensorEvent.values;
            // Reads values[0..3] as x, y, z and w, and passes w first to update; an event with
            // fewer than four values throws.
            float w = values[3];
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // The previous angles are saved before update, so each delta covers exactly one sensor
            // event.
            sensorSmoothState.lastPitch = sensorSmoothState.pitch;
            sensorSmoothState.lastYaw = sensorSmoothState.yaw;
            sensorSmoothState.lastRoll = sensorSmoothState.roll;
            sensorSmoothState.update(w, x, y, z);
            float deltaPitch = sensorSmoothState.deltaPitch = sensorSmoothState.pitch - sensorSmoothState.lastPitch;
            sensorSmoothState.deltaYaw = sensorSmoothState.yaw - sensorSmoothState.lastYaw;
            sensorSmoothState.deltaRoll = sensorSmoothState.roll - sensorSmoothState.lastRoll;
            // A change of 4 or more on any axis counts as a rotation. Pitch moving from 10 to 14.5
            // gives 4.5 and triggers; a move from 10 to 13 does not.
            boolean rotated = Math.abs(deltaPitch) >= 4.0f || Math.abs(sensorSmoothState.deltaYaw) >= 4.0f || Math.abs(sensorSmoothState.deltaRoll) >= 4.0f;
            if (rotated) {
                VisionLog.debug("ScanProcessor", "onSensorChanged:pitch " + scanProcessor.sensorSmoother.pitch + " ,yaw " + scanProcessor.sensorSmoother.yaw + ",roll " + scanProcessor.sensorSmoother.roll + ",rotate " + rotated);
                ScanRecognizeModel dialogController = scanProcessor.recognizeModel;
                if (dialogController != null) {
                    dialogController.onRotated();
                }
            }
        }
    }
}
