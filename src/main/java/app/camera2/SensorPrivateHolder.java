/*
 * Singleton function that reports UiUtils.isSensorPrivacyEnabled as a boxed Boolean.
 */
package app.camera2;

import app.util.UiUtils;

import kotlin.jvm.functions.Function0;

/**
 * Whether the device has sensor privacy, looked up once for the camera's torch check.
 */
public final class SensorPrivateHolder implements Function0<Boolean> {
    public static final SensorPrivateHolder INSTANCE = new SensorPrivateHolder();

    private SensorPrivateHolder() {
    }

    @Override
    public Boolean invoke() {
        // Nothing is cached here; every invoke asks UiUtils again.
        return UiUtils.isSensorPrivacyEnabled();
    }
}
