/*
 * Forwards each day change to QualityManager.reportQuality with the current date, but only between
 * start and stop; day changes at other times are dropped.
 */
package quality;

/**
 * Starts the daily quality report: once reporting is started, each new day sends the previous
 * days' saved quality and discard files.
 */
public final class ConfigLoader {
    private final QualityManager owner;
    /**
     * Volatile, so a start or stop made on one thread is seen by the next onDayChanged on another.
     */
    private volatile boolean started;

    public ConfigLoader(QualityManager owner) {
        this.owner = owner;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void onDayChanged(String currentDate) {
        if (started) {
            owner.reportQuality(currentDate);
        }
    }
}
