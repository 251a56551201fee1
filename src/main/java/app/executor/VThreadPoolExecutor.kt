/*
 * Runs tasks on a pool that keeps 4 core threads and grows to 128, where extra idle threads end
 * after 10 units of the given TimeUnit. Before each task, a fresh UUID is stored for its runnable
 * and a local start broadcast carries that id and the worker thread's name. After the task, the
 * same id is removed and sent in an end broadcast, so listeners can pair each start with its end.
 */
package app.executor

import android.content.Intent
import androidx.appcompat.app.e_2 as ScanSdkManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import app.scan3.ScanLog
import java.util.UUID
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 在任务执行前后发送线程开始/结束广播的线程池
 */
class VThreadPoolExecutor(unit: TimeUnit, workQueue: SynchronousQueue<Runnable?>?, threadFactory: NamedThreadFactory?, handler: TaskRejectionHandler?) : ThreadPoolExecutor(4, 128, 10, unit, workQueue, threadFactory, handler) {
    /**
     * Maps each running task to its id between beforeExecute and afterExecute. Several workers
     * touch it at once, so every access synchronizes on the map itself.
     */
    @JvmField
    val runnableIds = HashMap<Runnable, String>()
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        super.afterExecute(r, t)
        try {
            ScanLog.info(TAG, "afterExecute.runnable = $r, throwable = $t")
            // Reading and removing in one locked block keeps the map from growing, and a second
            // lookup for the same runnable finds nothing.
            val runnableId: String? = synchronized(runnableIds) {
                runnableIds.get(r).also { runnableIds.remove(r) }
            }
            // The end broadcast goes out even when no id was stored, for example when the start
            // hook failed before storing one.
            LocalBroadcaster.getInstance(ScanSdkManager.getInstance().context).sendBroadcast(
                createThreadIntent(
                    THREAD_END_ACTION,
                    runnableId ?: ""
                )
            )
        } catch (e: Exception) {
            ScanLog.error(TAG, e.toString())
        }
    }

    override fun beforeExecute(t: Thread?, r: Runnable?) {
        super.beforeExecute(t, r)
        try {
            ScanLog.info(TAG, "beforeExecute.thread = $t, runnable = $r")
            val runnableId: String = UUID.randomUUID().toString()
            // A null runnable makes !! throw, which the catch below logs, so no start broadcast is
            // sent.
            synchronized(runnableIds) { runnableIds.put(r!!, runnableId) }
            LocalBroadcaster.getInstance(ScanSdkManager.getInstance().context).sendBroadcast(
                createThreadIntent(
                    THREAD_START_ACTION,
                    runnableId
                )
            )
        } catch (e: Exception) {
            ScanLog.error(TAG, e.toString())
        }
    }

    companion object {
        private const val TAG = "VThreadPoolExecutor"
        const val THREAD_START_ACTION = "vivo.intent.action.thread.start"
        const val THREAD_END_ACTION = "vivo.intent.action.thread.end"

        /**
         * 创建线程的intent
         */
        @JvmStatic
        fun createThreadIntent(action: String?, runnableId: String?): Intent {
            val intent = Intent()
            intent.action = action
            // Both hooks run on the worker thread, so this is the name of the thread that runs the
            // task.
            val thread: Thread = Thread.currentThread()
            intent.putExtra("name", thread.getName())
            intent.putExtra("runnable_id", runnableId)
            return intent
        }
    }
}
