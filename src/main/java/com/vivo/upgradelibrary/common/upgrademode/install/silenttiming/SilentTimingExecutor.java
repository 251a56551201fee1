/*
 * Holds the one executor shared by all silent timing work.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public interface SilentTimingExecutor {
    /**
     * Core size 0, maximum 1 and an unbounded deque mean tasks queue and run one at a time on a
     * single thread. That thread exits after 60 idle seconds, and rejection happens only after
     * shutdown.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingDeque(), new WorkRejectedHandler());
}
