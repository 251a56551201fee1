/*
 * Offers the refresh-rate boost calls with nothing behind them: request always returns -1 and
 * release ignores its id. Callers must treat -1 as a refused request.
 */
package com.torviria.core.utils;

/**
 * Requests for a high display refresh rate during an animation. The request goes to the maker's
 * refresh-rate service, which this build does not have: each request is refused (-1).
 */
public final class RefreshRateRequester {
    private RefreshRateRequester() {
    }

    /** Asks for the high refresh rate; the request's id, or -1 when refused. */
    public static long request(String reason, int pid) {
        // reason and pid are ignored.
        return -1L;
    }

    /** Ends a request. */
    public static void release(long id) {
    }
}
