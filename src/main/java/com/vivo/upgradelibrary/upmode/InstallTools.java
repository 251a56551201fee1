package com.vivo.upgradelibrary.upmode;

/** Handed to the host's {@link InstallOptimal} once the package is downloaded. */
public interface InstallTools {
    /** Opens the installer now; false when there is no package. */
    boolean installNow();

    /** Installs silently once the app is left. */
    void installOnAppExit();
}
