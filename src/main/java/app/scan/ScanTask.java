/*
 * Wraps a Runnable so that running the wrapper hands the real work to the shared scan pool, not
 * the calling thread.
 */
package app.scan;

public final class ScanTask implements Runnable {

    public final Runnable task;

    public ScanTask(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final void run() {
        //让runnable的正真执行放到单独的线程里执行(该线程也是优先级可控的)
        final ScanExecutor scanExecutor = ScanExecutor.instance;
        ScanExecutor.executor.execute(task);
    }
}
