/*
 * Contract for reading configuration strings by key or by several keys.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

public interface ConfigStringProvider {
  String getValue();

  String getValueFor(String key);

  String getValues(String... keys);
}
