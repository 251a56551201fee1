package threading;

/** Runs a task on the app's background executor (the one {@link app.thread.MainThreadPoster} keeps). */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        app.thread.MainThreadPoster.execute(runnable);
    }
}
