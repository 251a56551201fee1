package android.os;

/**
 * Stand-in for the maker's ROM build class (absent from stock Android): reads the ROM's product
 * name and version from the same system properties the ROM sets, with stock values elsewhere.
 */
public final class FtBuild {
    private FtBuild() {
    }

    public static String getProductName() {
        String name = SystemProperties.get("ro.vivo.product.model", "");
        return name.isEmpty() ? Build.MODEL : name;
    }

    /** ROM version such as 13.5 from "rom_13.5"; 0 when the property is absent or unreadable. */
    public static float getRomVersion() {
        String version = SystemProperties.get("ro.vivo.rom.version", "");
        int cut = version.lastIndexOf('_');
        try {
            return Float.parseFloat(cut >= 0 ? version.substring(cut + 1) : version);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The ROM's OS name ("Funtouch", "OriginOS"...); empty when the property is absent. */
    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "");
    }

    /** The ROM's OS version string ("13.0"...); empty when the property is absent. */
    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "");
    }

    /** True on the ROM's overseas builds ("yes"); false when the property is absent. */
    public static boolean isOverSeas() {
        return "yes".equalsIgnoreCase(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }
}
