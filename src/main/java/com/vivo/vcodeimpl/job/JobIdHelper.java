/*
 * Hands out job ids from a block of 10000 starting at 7355608, offset by a hash of the process
 * name, so processes with different names usually start at different points. It records the pid of
 * each id it issues, and generateJobId and isOwnedByCurrentProcess share that map under one lock.
 * The map lives only in memory, so only ids generated in this process count as owned.
 */
package com.vivo.vcodeimpl.job;

import android.os.Process;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job Id的生成策略
 *
 */
public class JobIdHelper {

    private static List<Integer> jobIds = new ArrayList<>();
    /**
     * 记录jobId所属进程的pid，用于判断jobId是否属于当前进程
     */
    private static ArrayMap<Integer, Integer> jobIdToPid = new ArrayMap<>(10);

    /**
     * Created on the first generateJobId call, inside the lock. It is never reset, so ids keep
     * advancing for the life of the process.
     */
    private static AtomicInteger idCounter = null;
    private static Object lock = new Object();

    /**
     * 预留给SmartJob的jobId数量
     */
    public static final int MAX_JOB_ID_COUNT = 10000;

    /**
     * SmartJob的jobId起始值
     */
    public static final int SMART_JOB_ID_START = 7355608;

    /**
     * 当前进程的pid
     *
     */
    public static int pid = Process.myPid();

    /**
     * 无效Job Id
     */
    public static int fallbackJobId = -1;

    /**
     * id = 7355608 + (|hash of process name| % 10000) + counter. The counter starts at 1, so the
     * first increment gives 2. The offset wraps within 10000, so a hash remainder of 9999 and a
     * counter of 10 give 7355617.
     */
    public static int generateJobId() {
        synchronized (lock) {
            String processName = SystemUtil.getProcessName(TrackerConfigImpl.getInstance().getContext());
            int newId;
            if (idCounter == null) {
                idCounter = new AtomicInteger(1);
            }
            if (TextUtils.isEmpty(processName)) {
                // Without a process name, both the hash offset and the modulo wrap are skipped, so
                // the first id is 1 + 1 + 7355608 = 7355610.
                newId = idCounter.incrementAndGet() + SMART_JOB_ID_START;
            } else {
                newId = SMART_JOB_ID_START + (Math.abs(processName.hashCode()) % 10000
                        + idCounter.incrementAndGet()) % MAX_JOB_ID_COUNT;
            }
            LogUtil.i("JobIdHelper", "newId=" + newId + " process=" + processName + " pid=" + pid);
            jobIdToPid.put(newId, pid);
            return newId;
        }
    }


    /**
     * 判断jobId是否在SmartJob的jobId范围内
     *
     */
    public static boolean isValidJobId(int id) {
        // The range is [7355608, 7365608), so 7365608 itself is rejected.
        return id >= SMART_JOB_ID_START && id < SMART_JOB_ID_START + MAX_JOB_ID_COUNT;
    }

    /**
     * 判断jobId是否属于当前进程
     *
     */
    public static boolean isOwnedByCurrentProcess(int id) {
        synchronized (lock) {
            if (jobIdToPid.isEmpty()) {
                return false;
            }

            Integer jobPid = jobIdToPid.get(id);
            if (jobPid == null) {
                return false;
            }

            // Compares with the live pid, not with the pid field captured at class load.
            return jobPid == Process.myPid();
        }
    }
}
