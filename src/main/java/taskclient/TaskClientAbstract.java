/*
 * Base for task clients that also receive task responses as observers.
 */
package taskclient;

import app.task.TaskClient;
import app.taskmanager.TaskObserverStub;

public abstract class TaskClientAbstract extends TaskObserverStub implements TaskClient {
}
