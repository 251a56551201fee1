/*
 * Mutable state updated once per reading. update stores the quaternion, takes the component deltas
 * from the initial values, and converts to roll, pitch and yaw with the usual quaternion-to-Euler
 * formulas. update never writes the initial, last or angle-delta fields, so those hold whatever
 * callers put there.
 */
package color;

/**
 * The device's orientation from the rotation sensor: a rotation quaternion (w, x, y, z) turned into
 * pitch, yaw and roll in degrees, with the values of the previous reading and the changes since.
 */
public final class SensorSmoothState {
    public float w;
    public float x;
    public float y;
    public float z;
    public float initialX;
    public float initialY;
    public float initialZ;
    public float deltaX;
    public float deltaY;
    public float deltaZ;
    public float pitch;
    public float yaw;
    public float roll;
    public float lastPitch;
    public float lastYaw;
    public float lastRoll;
    public float deltaPitch;
    public float deltaYaw;
    public float deltaRoll;

    public void setValues(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Takes a new quaternion and works out the angles from it. */
    public void update(float w, float x, float y, float z) {
        setValues(w, x, y, z);
        // initialX..Z start at 0 until a caller sets them, so by default the deltas equal the raw
        // components.
        deltaX = x - initialX;
        deltaY = y - initialY;
        deltaZ = z - initialZ;
        double sinrCosp = 2 * (w * x + y * z);
        double cosrCosp = 1 - 2 * (x * x + y * y);
        // atan2 gives -180..180 degrees; the identity quaternion (1, 0, 0, 0) gives roll, pitch
        // and yaw all 0.
        roll = (float) Math.toDegrees(Math.atan2(sinrCosp, cosrCosp));
        double sinp = 2 * (w * y - z * x);
        // asin is defined only on [-1, 1], and rounding can push sinp just past that range, so
        // such values are pinned to ±90 degrees.
        pitch = (float) Math.toDegrees(Math.abs(sinp) >= 1 ? Math.copySign(Math.PI / 2, sinp) : Math.asin(sinp));
        double sinyCosp = 2 * (w * z + x * y);
        double cosyCosp = 1 - 2 * (y * y + z * z);
        yaw = (float) Math.toDegrees(Math.atan2(sinyCosp, cosyCosp));
    }
}
