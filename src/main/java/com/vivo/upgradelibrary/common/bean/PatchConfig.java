/*
 * Holds the inputs for applying a patch: three paths filled in one by one through the setters, and
 * a thread count fixed once at construction.
 */
package com.vivo.upgradelibrary.common.bean;

/**
 * Patch settings; the old APK, new APK and patch paths start null until set.
 */
public final class PatchConfig {
	private int threadCount;
	private String newApkPath;
	private String oldApkPath;
	private String patchPath;

	public PatchConfig() {
		this.threadCount = 0;
		// One thread per available processor, capped at 6, e.g. 8 cores give 6 and 2 cores give 2.
		this.threadCount = Math.min(Runtime.getRuntime().availableProcessors(),
				6);
	}

	public final String getNewApkPath() {
		return this.newApkPath;
	}

	public final String getOldApkPath() {
		return this.oldApkPath;
	}

	public final String getPatchPath() {
		return this.patchPath;
	}

	public final void setNewApkPath(String newApkPath) {
		this.newApkPath = newApkPath;
	}

	public final void setOldApkPath(String oldApkPath) {
		this.oldApkPath = oldApkPath;
	}

	public final void setPatchPath(String patchPath) {
		this.patchPath = patchPath;
	}

	/**
	 * There is no setter, so the count stays as computed in the constructor, between 1 and 6 on
	 * any device.
	 */
	public final int getThreadCount() {
		return threadCount;
	}
}
