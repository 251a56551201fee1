/*
 * Single-method contract that each install strategy implements, taking its options from
 * InstallParams.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

public interface InstallMode {
    boolean install(InstallParams installParams);
}
