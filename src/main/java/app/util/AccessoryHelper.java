package app.util;

/**
 * State the environment-description flow keeps: whether the last request gave up on a weak
 * network (the GPT answer did not come within its wait).
 */
public final class AccessoryHelper {
    public static volatile boolean weakNetwork;

    private AccessoryHelper() {
    }
}
