/*
 * Mutable static fields that keep their defaults until assigned: deviceType starts as "phone" and
 * both flags start false.
 */
package S4;

/**
 * Device type that EvmeVikApplication reads from the system at start-up ("phone", "tablet",
 * "foldable"), with the two flags it derives.
 */
public final class SystemUtils {
    public static String deviceType = "phone";
    public static boolean isPad;
    public static boolean isFoldable;

    private SystemUtils() {}
}
