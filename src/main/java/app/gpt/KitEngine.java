/*
 * Contract for an engine initialized with parameters and a task client, reconfigurable later,
 * reporting whether it is ready.
 */
package app.gpt;

import java.util.HashMap;

import app.engine.EngineInitListener;

import app.task.TaskClient;

public interface KitEngine {
    void init(HashMap<String, String> params, TaskClient taskClient, EngineInitListener listener);
    boolean isInit();
    void resetConfig(HashMap<String, String> params);
}
