/*
 * Process-wide static state with no locking. iotChecked and iotSupported both start false, so
 * iotSupported carries no answer until iotChecked is set. None of these fields are set here.
 */
package app.scan3;

/**
 * What the scanner's code checks remember between scans: whether the IoT scan SDK is present, and
 * the IoT app's package and minimum version read from it; and the medicine-code test that the
 * medicine and express handlers share.
 */
public final class ScanCache {
    /** Null until read; empty when the IoT SDK does not name one. */
    public static String iotPackageName;
    /** Negative until read; 0 when the IoT SDK does not name one. */
    public static int iotVersionCode = -1;
    public static boolean iotChecked;
    public static boolean iotSupported;

    private ScanCache() {
    }

    /**
     * A drug traceability code: 20 digits, the first one 8.
     */
    public static boolean isMedicineCode(String code) {
        if (code == null) {
            return false;
        }
        String trimmed = code.trim();
        if (trimmed.length() != 20 || trimmed.charAt(0) != '8') {
            return false;
        }
        // Example: " 80000000000000000001 " trims to 20 characters starting with 8 and passes.
        // Character.isDigit also accepts digits from other scripts, such as full-width ones.
        for (int i = 0; i < trimmed.length(); i++) {
            if (!Character.isDigit(trimmed.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
