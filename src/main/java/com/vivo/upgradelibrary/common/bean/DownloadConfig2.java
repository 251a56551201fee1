package com.vivo.upgradelibrary.common.bean;

/**
 * Download settings; url, package name and path start null until set.
 */
public final class DownloadConfig2 {
	private int threadCount;
	private String downloadUrl;
	private String packageName;
	private String filePath;

	public DownloadConfig2() {
		this.threadCount = 0;
		// One thread per available processor, capped at 6, e.g. 8 cores give 6 and 2 cores give 2.
		this.threadCount = Math.min(Runtime.getRuntime().availableProcessors(),
				6);
	}

	public final String getDownloadUrl() {
		return this.downloadUrl;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final String getFilePath() {
		return this.filePath;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final int getThreadCount() {
		return threadCount;
	}
}
