/*
 * Keeps the connection flag in one volatile static, so a write made on one thread is seen by
 * others. setServiceConnected replaces the flag outright, and the Companion holder has no members.
 */
package status;

/**
 * Whether the in-screen description service is connected to the accessibility framework.
 */
public final class ServiceStatus {
    public static final Companion Companion = new Companion();

    private static volatile boolean serviceConnected;

    private ServiceStatus() {
    }

    public static void setServiceConnected(boolean connected) {
        serviceConnected = connected;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
