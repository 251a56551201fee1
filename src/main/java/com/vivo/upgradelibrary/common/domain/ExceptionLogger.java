/*
 * Logs an error under the given tag, with the message followed by the first exception's text,
 * attaching the second exception.
 */
package com.vivo.upgradelibrary.common.domain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

public final class ExceptionLogger {

	public static void logError(final String message, final Exception e,
			final String tag, final Exception exception) {
		UpgradeLog.error(tag, message + e, exception);
	}

}
