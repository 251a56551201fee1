/*
 * Answers, per module id, which apps and which event ids the loaded configuration permits.
 */
package com.vivo.vcode.interf.config;

import java.util.ArrayList;
import java.util.List;

/** Per-module permissions of the loaded configuration. */
public interface IModuleConfig {
    List<String> getPermittedApps();

    ArrayList<String> getPermittedEventIds(String moduleId);

    boolean hasUpdatedConfigOrIllegal(String moduleId);
}
