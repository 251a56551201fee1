/*
 * Three getters the host implements, one for each source of country code: network, SIM and user.
 */
package com.vivo.upgradelibrary.common.interfaces;

/** Country codes the host knows, sent with the upgrade query. */
public interface ICountryCode {
    String networkCountryCode();

    String simCountryCode();

    String userCountryCode();
}
