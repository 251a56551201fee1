/*
 * Abstract base for task clients that implement TaskClient without observing responses.
 */
package taskclient;

import app.task.TaskClient;

public abstract class TaskClientBase implements TaskClient {
}
