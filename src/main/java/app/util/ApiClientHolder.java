/*
 * Holds a network client configuration, fetched at construction through LazyFactory from the
 * client-config provider, alongside static instance and lock slots.
 */
package app.util;

import companions.ClientHolderCompanion;
import lazyinit.LazyFactory;
import network.ClientConfig;

public final class ApiClientHolder {
    public static ApiClientHolder instance;
    public static final ClientHolderCompanion lock = new ClientHolderCompanion();
    public final ClientConfig client = (ClientConfig) LazyFactory.create(LazyValueProvider.clientConfigProvider).getValue();
}
