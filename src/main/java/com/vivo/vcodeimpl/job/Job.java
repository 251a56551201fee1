/*
 * Describes a scheduled job and its scheduling constraints. A job is built either through the
 * nested Builder, which validates its settings in build(), or rebuilt from a platform JobInfo
 * whose extras carry the name, callback class, callback policy and initial delay. Builder holds
 * mutable defaults. build() checks them, generates an id if none was set, and passes itself to the
 * private constructor, which copies each field through the Builder's static accessors. After
 * construction, only the scheduled callback can still be changed. CallbackPolicy tells the
 * dispatcher how the callback runs, and fromValue turns the stored integer back into a constant.
 */
package com.vivo.vcodeimpl.job;

import android.app.job.JobInfo;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Job {
    private final boolean periodic;
    private final int networkType;
    private final long initialDelayMillis;
    private final long intervalMillis;
    private final long flexMillis;

    private final int jobType;
    private final int jobId;
    private String jobName;
    private final boolean persisted;
    /**
     * Defaults to empty. The JobInfo constructor may replace it with null when the extras lack the
     * key, and hasCallback treats null the same as empty.
     */
    private String callbackClassName = "";
    private final CallbackPolicy callbackPolicy;

    /**
     * In-memory callback. It is not final because jobs restored from a JobInfo receive it later
     * through setScheduledCallback.
     */
    private JobManager.JobCallback scheduledCallback;

    private final boolean requireDeviceIdle;
    private final boolean requireCharging;
    private final boolean requireBatteryNotLow;
    private final boolean requireStorageNotLow;

    private PersistableBundle extras;

    @Override
    public String toString() {
        return "Job{" +
                "mJobId=" + jobId +
                ", mJobName=" + jobName +
                ", mJobType=" + jobType +
                ", mIsPersisted=" + persisted +
                ", mJobCallbackClassName=" + callbackClassName +
                ", mJobScheduledCallback=" + (scheduledCallback == null ? " null" : scheduledCallback.hashCode()) +
                ", mRequireCharging=" + requireCharging +
                ", mNetworkType=" + networkType +
                ", mPeriodic=" + periodic +
                ", mIntervalMillis=" + intervalMillis +
                ", mInitialDelayInMillis=" + initialDelayMillis +
                ", mPeriodicFlexMillis=" + flexMillis +
                '}';
    }

    /**
     * Restores a job from a platform JobInfo. Constraint and timing flags come from the JobInfo
     * itself, while the name, callback class name, callback policy and initial delay come from
     * extras keys with the smc_ prefix. Without extras, the name stays null, the callback class
     * name stays empty, the policy is Sync and the initial delay is 0.
     */
    public Job(JobInfo jobInfo) {
        super();
        jobId = jobInfo.getId();
        // 普通（非敏感）任务
        jobType = 1;
        requireCharging = jobInfo.isRequireCharging();
        requireBatteryNotLow = jobInfo.isRequireBatteryNotLow();
        requireStorageNotLow = jobInfo.isRequireStorageNotLow();
        requireDeviceIdle = jobInfo.isRequireDeviceIdle();
        networkType = jobInfo.getNetworkType();
        periodic = jobInfo.isPeriodic();
        intervalMillis = jobInfo.getIntervalMillis();
        flexMillis = jobInfo.getFlexMillis();
        persisted = jobInfo.isPersisted();
        if (jobInfo.getExtras() != null) {
            callbackClassName = jobInfo.getExtras().getString("smc_cb_class_name");
            jobName = jobInfo.getExtras().getString("smc_job_name");
            // A missing policy key reads as 0, which fromValue maps to Sync.
            callbackPolicy = CallbackPolicy.fromValue(jobInfo.getExtras().getInt("smc_callback_policy", 0));
            // The initial delay is read from the extras rather than from the JobInfo, so a JobInfo
            // without this key restores with no delay.
            initialDelayMillis = jobInfo.getExtras().getLong("smc_initial_delay", 0L);
            extras = jobInfo.getExtras();
        } else {
            callbackPolicy = CallbackPolicy.Sync;
            initialDelayMillis = 0;
        }
        // A callback object cannot be carried in a JobInfo. Only its class name is restored, so
        // hasCallback can still be true through callbackClassName.
        scheduledCallback = null;
    }

    private Job(Builder builder) {
        super();
        jobId = Builder.getJobId(builder);
        jobType = Builder.getJobType(builder);
        scheduledCallback = Builder.getScheduledCallback(builder);
        requireCharging = Builder.isRequireCharging(builder);
        requireBatteryNotLow = Builder.isRequireBatteryNotLow(builder);
        requireStorageNotLow = Builder.isRequireStorageNotLow(builder);
        requireDeviceIdle = Builder.isRequireDeviceIdle(builder);
        networkType = Builder.getNetworkType(builder);
        periodic = Builder.isPeriodic(builder);
        intervalMillis = Builder.getIntervalMillis(builder);
        initialDelayMillis = Builder.getInitialDelayMillis(builder);
        flexMillis = Builder.getFlexMillis(builder);
        jobName = Builder.getJobName(builder);
        persisted = Builder.isPersisted(builder);
        callbackClassName = Builder.getCallbackClassName(builder);
        extras = Builder.getExtras(builder);
        callbackPolicy = Builder.getCallbackPolicy(builder);
    }

    public int getJobId() {
        return jobId;
    }

    public void setScheduledCallback(JobManager.JobCallback callback) {
        this.scheduledCallback = callback;
    }

    public int getJobType() {
        return jobType;
    }

    public JobManager.JobCallback getScheduledCallback() {
        return scheduledCallback;
    }

    public String getCallbackClassName() {
        return callbackClassName;
    }

    /**
     * True when an in-memory callback is attached or a non-empty class name is recorded.
     * TextUtils.isEmpty also counts null as empty.
     */
    public boolean hasCallback() {
        return scheduledCallback != null || !TextUtils.isEmpty(callbackClassName);
    }

    public CallbackPolicy getCallbackPolicy() {
        return callbackPolicy;
    }

    public boolean isRequireCharging() {
        return requireCharging;
    }

    public boolean isRequireBatteryNotLow() {
        return requireBatteryNotLow;
    }

    public boolean isRequireStorageNotLow() {
        return requireStorageNotLow;
    }

    public boolean isRequireDeviceIdle() {
        return requireDeviceIdle;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isPeriodic() {
        return periodic;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getInitialDelayMillis() {
        return initialDelayMillis;
    }

    public long getFlexMillis() {
        return flexMillis;
    }

    public String getJobName() {
        return jobName;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public PersistableBundle getExtras() {
        return extras;
    }

    /**
     * Collects job settings with defaults and validates them in build(). The default job type is
     * sensitive (2), which forbids persistence and the battery, idle and storage constraints
     * unless setSensitive(false) is called.
     */
    public static final class Builder {
        private int jobId = -1;
        private String jobName = "";
        // 1: 普通任务, 2: 敏感任务
        private int jobType = 2;
        private boolean persisted;
        private String callbackClassName = "";
        private CallbackPolicy callbackPolicy = CallbackPolicy.Sync;

        private boolean requireCharging = false;
        private boolean requireDeviceIdle = false;
        private boolean requireBatteryNotLow = false;
        private boolean requireStorageNotLow = false;

        /**
         * No network requirement by default.
         */
        private int networkType = JobInfo.NETWORK_TYPE_NONE;

        /**
         * Holds either the one-shot delay from setDelayMillis or the repeat interval from
         * setPeriodic, depending on periodic.
         */
        private long intervalMillis = 3 * DateUtils.MINUTE_IN_MILLIS;
        private boolean periodic = false;

        /**
         * setDelayMillis leaves this at its 3-minute default; only setPeriodic overwrites it.
         */
        private long initialDelayMillis = 3 * DateUtils.MINUTE_IN_MILLIS;

        private long flexMillis = 5 * DateUtils.MINUTE_IN_MILLIS;

        private PersistableBundle extras;
        private JobManager.JobCallback scheduledCallback;

        public Builder() {
        }

        public Builder(JobManager.JobCallback scheduledCallback) {
            this.scheduledCallback = scheduledCallback;
        }

        /**
         * Checks run in a fixed order and throw IllegalArgumentException on the first failure: a
         * non-empty name, an interval of at least one minute for periodic jobs, the sensitive-job
         * restrictions, a callback class name for persisted jobs, and a loadable callback class.
         * An id is generated only after all of these pass, so a failed build consumes no id.
         */
        public Job build() {
            if (TextUtils.isEmpty(jobName)) {
                throw new IllegalArgumentException("Job's name must be specified!");
            }

            // One-shot jobs skip this check because their intervalMillis holds a delay, which may
            // be shorter than a minute.
            if (intervalMillis < DateUtils.MINUTE_IN_MILLIS && periodic) {
                throw new IllegalArgumentException("Periodic job, but interval too small");
            }

            // 敏感任务
            if (jobType == 2) {
                if (persisted) {
                    throw new IllegalArgumentException("Sensitive job's persist is not supported!");
                }

                if (requireBatteryNotLow) {
                    throw new IllegalArgumentException("RequiresBatteryNotLow is not supported for sensitive!");
                }

                if (requireDeviceIdle) {
                    throw new IllegalArgumentException("RequiresDeviceIdle is not supported for sensitive!");
                }

                if (requireStorageNotLow) {
                    throw new IllegalArgumentException("RequiresStorageNotLow is not supported for sensitive!");
                }
            }

            if (persisted && TextUtils.isEmpty(callbackClassName)) {
                throw new IllegalArgumentException("JobCallbackClassName must be provided for persisted job!");
            }
            if (!TextUtils.isEmpty(callbackClassName)) {
                try {
                    // Class.forName loads and initializes the class. A missing class becomes an
                    // IllegalArgumentException.
                    Class.forName(callbackClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    throw new IllegalArgumentException("The class of " + callbackClassName + " is not found!");
                }
            }
            // -1 means no id was set, and only then is generateJobId asked for one.
            if (jobId == -1) {
                jobId = JobIdHelper.generateJobId();
            }
            if (jobId == -1) {
                throw new RuntimeException("Invalid jobId or fail to generate.");
            }
            return new Job(this);
        }

        /**
         * These static accessors let the private Job(Builder) constructor read the builder's
         * private fields. They return whatever is currently set, whether or not build() has run.
         */
        public static int getJobId(Builder builder) {
            return builder.jobId;
        }

        public static int getJobType(Builder builder) {
            return builder.jobType;
        }

        public static JobManager.JobCallback getScheduledCallback(Builder builder) {
            return builder.scheduledCallback;
        }

        public static boolean isRequireCharging(Builder builder) {
            return builder.requireCharging;
        }

        public static boolean isRequireBatteryNotLow(Builder builder) {
            return builder.requireBatteryNotLow;
        }

        public static boolean isRequireStorageNotLow(Builder builder) {
            return builder.requireStorageNotLow;
        }

        public static boolean isRequireDeviceIdle(Builder builder) {
            return builder.requireDeviceIdle;
        }

        public static int getNetworkType(Builder builder) {
            return builder.networkType;
        }

        public static boolean isPeriodic(Builder builder) {
            return builder.periodic;
        }

        public static long getIntervalMillis(Builder builder) {
            return builder.intervalMillis;
        }

        public static long getInitialDelayMillis(Builder builder) {
            return builder.initialDelayMillis;
        }

        public static long getFlexMillis(Builder builder) {
            return builder.flexMillis;
        }

        public static String getJobName(Builder builder) {
            return builder.jobName;
        }

        public static boolean isPersisted(Builder builder) {
            return builder.persisted;
        }

        public static String getCallbackClassName(Builder builder) {
            return builder.callbackClassName;
        }

        public static PersistableBundle getExtras(Builder builder) {
            return builder.extras;
        }

        public static CallbackPolicy getCallbackPolicy(Builder builder) {
            return builder.callbackPolicy;
        }

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Picks a random trigger time inside the daily window from fromHourOfDay to toHourOfDay
         * and turns it into a delay from now. fromHourOfDay must be 0 to 23, toHourOfDay must be 0
         * to 24, and the two must differ. A window whose end is not after its start wraps past
         * midnight: from 22 to 2 gives 2 + (24 - 22) = 4 hours.
         */
        public Builder setTimeWindow(int fromHourOfDay, int toHourOfDay, boolean daily) {
            if (fromHourOfDay < 0 || fromHourOfDay >= 24 || toHourOfDay < 0 || toHourOfDay > 24 || fromHourOfDay == toHourOfDay) {
                throw new IllegalArgumentException("error duration param!!");
            }

            int duration;
            if (fromHourOfDay < toHourOfDay) {
                duration = toHourOfDay - fromHourOfDay;
            } else {
                duration = toHourOfDay + (24 - fromHourOfDay);
            }
            // A random offset in [0, duration) in milliseconds. For a 9-to-17 window that is up to
            // 8 × 3,600,000 = 28,800,000 ms.
            long delayMillisInfo = (long) randomInRange(0, TimeUnit.MILLISECONDS.convert(duration, TimeUnit.HOURS));
            long currentTimeMillis = System.currentTimeMillis();
            // The base time comes from TimeUtil.getTimeOfHour for now and fromHourOfDay, and the
            // random offset is added to it.
            long triggerTimeMillis = TimeUtil.getTimeOfHour(currentTimeMillis, fromHourOfDay) + delayMillisInfo;
            // A trigger already in the past moves one calendar day forward. For example, in a
            // 9-to-17 window an offset of 3 hours gives 12:00; at 14:00 that has passed, so the
            // trigger becomes 12:00 tomorrow and the delay becomes 22 hours.
            if (triggerTimeMillis < currentTimeMillis) {
                Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.setTimeInMillis(triggerTimeMillis);
                todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                triggerTimeMillis = todayCalendar.getTimeInMillis();
            }
            // Converted back to a delay relative to now, because the setters below take delays
            // rather than absolute times.
            delayMillisInfo = triggerTimeMillis - currentTimeMillis;
            LogUtil.d("SmartJob", String.format("%s, setDuration：%s", jobName, TimeUtil.getDateFormat().format(triggerTimeMillis)));

            // A daily window becomes a periodic job with a one-day interval, the computed delay
            // before the first run and the default 5-minute flex. Otherwise the job runs once
            // after the delay.
            if (daily) {
                setPeriodic(TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS), delayMillisInfo);
            } else {
                setDelayMillis(delayMillisInfo);
            }

            return this;
        }

        /**
         * Makes the job one-shot and stores the delay in intervalMillis; initialDelayMillis is not
         * changed.
         */
        public Builder setDelayMillis(long delayMillis) {
            this.periodic = false;
            this.intervalMillis = delayMillis;
            return this;
        }

        public Builder setPeriodic(long intervalMillis, long initialDelayMillis) {
            return setPeriodic(intervalMillis, initialDelayMillis, 5 * DateUtils.MINUTE_IN_MILLIS);
        }

        /**
         * Sets periodic mode with all three timings. build() later rejects an interval below one
         * minute.
         */
        public Builder setPeriodic(long intervalMillis, long initialDelayMillis, long flexMillis) {
            this.periodic = true;
            this.intervalMillis = intervalMillis;
            this.initialDelayMillis = initialDelayMillis;
            this.flexMillis = flexMillis;
            return this;
        }

        public Builder setCallbackPolicy(CallbackPolicy callbackPolicy) {
            this.callbackPolicy = callbackPolicy;
            return this;
        }

        public Builder setJobName(String jobName) {
            this.jobName = jobName;
            return this;
        }

        public Builder setRequireBatteryNotLow(boolean batteryNotLow) {
            requireBatteryNotLow = batteryNotLow;
            return this;
        }

        public Builder setSensitive(boolean sensitive) {
            jobType = sensitive ? 2 : 1;
            return this;
        }

        /**
         * Returns a value in [min, max), using a new Random on each call.
         */
        private double randomInRange(double min, double max) {
            Random random = new Random();
            return random.nextDouble() * (max - min) + min;
        }
    }

    public enum CallbackPolicy {
        // 同步, 以阻塞当前线程，执行回调动作
        Sync,
        // 异步, 使用自带线程，执行回调动作
        BuiltInAsyncThread,
        // 异步, 使用客户自定义线程，执行回调动作
        CustomAsyncThread,
        // 使用自带进程
        BuiltInAsyncProcess,
        // 自定义进程
        CustomAsyncProcess;

        /**
         * Maps the stored integer back to a policy. Values 1 to 4 follow the declaration order,
         * and 0 or any other value gives Sync.
         */
        public static CallbackPolicy fromValue(int value) {
            switch (value) {
                case 1:
                    return BuiltInAsyncThread;
                case 2:
                    return CustomAsyncThread;
                case 3:
                    return BuiltInAsyncProcess;
                case 4:
                    return CustomAsyncProcess;
                default:
                    return Sync;
            }
        }
    }

    public enum SkipReason {
        REASON_INVALID_JOB,
        REASON_NOT_CHARGING,
        REASON_NOT_CONNECTED,
        REASON_METERED_WIFI
    }

    public enum ErrorStage {
        START_ERROR,
        STOP_ERROR,
    }

}
