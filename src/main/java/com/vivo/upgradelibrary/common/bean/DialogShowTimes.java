/*
 * Mutable pair of a timestamp and a count. The constructor leaves the count at 0, and toString
 * gives the stored form: time 1000 with count 2 gives "1000|2".
 */
package com.vivo.upgradelibrary.common.bean;

/** When the upgrade dialog was last shown and how often that day; stored as "time|count". */
public class DialogShowTimes {
    private long showTime;
    private int showCount;

    public DialogShowTimes(long showTime) {
        this.showTime = showTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    @Override
    public String toString() {
        return showTime + "|" + showCount;
    }
}
