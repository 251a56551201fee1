/*
 * Callable base that tags each task with a generated id.
 */
package dfp;

import app.report.TaskIdUtil;

import java.util.concurrent.Callable;

public abstract class BaseTask implements Callable {

    public final String taskId;

    public BaseTask() {
        taskId = TaskIdUtil.generate(6);
    }
}
