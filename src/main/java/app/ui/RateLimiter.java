package app.ui;

// 简单计数器
//   tryAcquire(reset) 在 count 达到 limit 时返回 true，reset 为 true 时同时把 count 清零；
//   未达到时 count 加一并返回 false。
public final class RateLimiter {
    public int limit;
    public int count;

    public RateLimiter(int limit, int count) {
        this.limit = limit;
        this.count = count;
    }

    /**
     * With limit 3 and count 0, the calls return false, false, false, then true; the count stays
     * at the limit unless reset is true.
     */
    public final boolean tryAcquire(boolean reset) {
        if (limit <= count) {
            if (reset) {
                count = 0;
            }
            return true;
        }
        count += 1;
        return false;
    }
}
