/*
 * Keeps at most one task per task id for one task type and settles competition between tasks by
 * priority. A caller registers with tryAcquire before running and calls release with the same task
 * object when finished, while a strictly higher-priority newcomer displaces and stops the current
 * holder. Every access to the map runs under this instance's lock.
 */
package com.vivo.modelsdk.common.manager;

import com.vivo.modelsdk.common.log.ModelLog;

import java.util.HashMap;
import java.util.Map;

public final class TaskConflictProcessor {

    private String taskType;
    private Map<String,PriorityTask> tasks = new HashMap<>();

    public TaskConflictProcessor(String taskType){
        this.taskType = taskType;
    }


    /**
     * 冲突解决原则：
     *
     * 同一 taskId 下已有任务时：
     *          新的比老的 priority 大，则顶替并停止老任务
     *          否则舍弃新的
     */
    public final boolean tryAcquire(String taskId,PriorityTask task){
        boolean result = false;
        // A null id or task returns false without logging.
        if(taskId != null && task != null){
            synchronized (this){
                PriorityTask tmp = tasks.get(taskId);
                if(tmp == null){
                    tasks.put(taskId,task);
                    result = true;
                }else{
                    // Ties keep the existing task: with a holder of priority 1, a newcomer of 2
                    // replaces it and stops it, while a newcomer of 1 is rejected. stop runs while
                    // the lock is held.
                    if(task.getPriority() > tmp.getPriority()){
                        tasks.put(taskId,task);
                        tmp.stop();
                        result = true;
                    }
                }
                ModelLog.info("TaskConflictProcessor", "TaskConflictProcessor[task type =" + taskType + "]，taskid = " + taskId
                        + " ,acquire result =" + result + ",upgradePriorityInfoMap.size=" + tasks.size());
            }
        }
        return result;
    }

    public final PriorityTask getTask(String taskId){
        synchronized (this){
            PriorityTask task = tasks.get(taskId);
            if(task == null){
                return null;
            }else{
                return task;
            }
        }
    }

    /**
     * Removes the entry only when it is still the same instance, so a displaced task releasing
     * late cannot evict the task that replaced it; null taskId returns at once.
     */
    public final void release(String taskId,PriorityTask delete){
        if(taskId == null){
            return;
        }
        synchronized (this){
            PriorityTask tmp = tasks.get(taskId);
            if(tmp != null){
                if(tmp == delete){
                    tasks.remove(taskId);
                }
            }
            ModelLog.info("TaskConflictProcessor", "TaskConflictProcessor[task type =" + taskType + "]，taskid = " + taskId
                    + " , release ,upgradePriorityInfoMap.size=" + tasks.size());
        }
    }

    public interface PriorityTask{
        String getTaskId();
        int getPriority();
        void stop();
    }

}
