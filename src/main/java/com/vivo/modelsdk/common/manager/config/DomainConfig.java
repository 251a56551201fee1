/*
 * Exposes a host name and a list of backup IP strings, which QueryTask uses when DNS resolution
 * fails.
 */
package com.vivo.modelsdk.common.manager.config;

import java.util.List;

public interface DomainConfig {
    String getHost();

    List<String> getBackupIps();
}
