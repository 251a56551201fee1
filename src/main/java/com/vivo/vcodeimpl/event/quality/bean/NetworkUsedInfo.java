/*
 * Byte counter for one network kind, fed through IIncrementation.onIncrease. Each accepted amount
 * is added to the total and to exactly one bucket, so through this method the total grows by the
 * same amount as the buckets together.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import androidx.annotation.Keep;

import com.vivo.vcodeimpl.event.quality.IIncrementation;

/**
 * Bytes sent on one kind of network, by request type (0 single events, 1 config, 4 and 5 files).
 */
@Keep
public class NetworkUsedInfo implements IIncrementation {
    private long total;
    private long file;
    private long single;
    private long config;

    @Override
    public synchronized boolean onIncrease(int type, long bytes) {
        // Zero or negative amounts are refused with false and change nothing.
        if (bytes <= 0) {
            return false;
        }
        total += bytes;
        if (type == 4 || type == 5) {
            file += bytes;
        } else if (type == 1) {
            config += bytes;
        } else {
            // Any type other than 1, 4 or 5 lands here; type 0 with 200 bytes adds 200 to both
            // single and total.
            single += bytes;
        }
        return true;
    }

    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
    public long getFile() { return file; }
    public void setFile(long file) { this.file = file; }
    public long getSingle() { return single; }
    public void setSingle(long single) { this.single = single; }
    public long getConfig() { return config; }
    public void setConfig(long config) { this.config = config; }
}
