/*
 * Contract for adding caller-supplied entries to request parameters.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import java.util.HashMap;

public interface ParamsFiller {
  void fillParams(HashMap<String, String> request);
}
