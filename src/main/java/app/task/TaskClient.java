package app.task;

/** A client of the agent's task service, registered per engine type. */
public interface TaskClient {
}
