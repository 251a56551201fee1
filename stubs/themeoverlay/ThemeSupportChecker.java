package themeoverlay;

/** Stand-in for the overseas theme SDK: tells whether a device supports its theme overlay. */
public interface ThemeSupportChecker {
    boolean isSupported();
}
