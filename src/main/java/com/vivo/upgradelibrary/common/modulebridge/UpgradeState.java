/*
 * Holds process-wide upgrade state in static atomic fields (a progress value, a running flag, and
 * connect and read timeouts), so any thread can read or write them without locking.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpgradeState {
	/**
	 * Starts at -1, so hasProgress stays false until a value of zero or more is set; setting any
	 * negative value clears it again.
	 */
	private static AtomicInteger progress = new AtomicInteger(-1);
	public static AtomicBoolean flag = new AtomicBoolean(false);
	public static AtomicInteger connectTimeout = new AtomicInteger(40);
	public static AtomicInteger readTimeout = new AtomicInteger(40);

	public static void setProgress(int currentProgress) {
		progress.set(currentProgress);
	}

	public static void setRunning(boolean runningFlag) {
		flag.set(runningFlag);
	}
	
	public static boolean isRunning() {
		return flag.get();
	}

	public static int getConnectTimeout() {
		return connectTimeout.get();
	}
	
	public static void setConnectTimeout(int time) {
		connectTimeout.set(time);
	}
	
	public static int getReadTimeout() {
		return readTimeout.get();
	}
	
	public static void setReadTimeout(int time) {
		readTimeout.set(time);
	}
	
	public static boolean hasProgress() {
		return progress.get() >= 0;
	}
}
