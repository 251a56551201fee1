package request;

import app.analytics.DnsInfo;
import app.processing.FrameProcessor;
import chain.InterceptorChain;
import task.NamedTask;

public final class ResultBuilder {

	public final InterceptorChain config;

	/** May be null; no result is dispatched then. */
	public final NamedTask listener;

	public int width;

	public int height;

	public int placeholderId;

	public String cacheKey;

	public boolean fadeIn;

	public DnsInfo drawable;

	public FrameProcessor engine;

	public String urlSource;

    public ResultBuilder(final InterceptorChain config, final NamedTask listener) {

		this.config = config;
		this.listener = listener;
	}

	public DnsResponse build() {

		final DnsResponse response = new DnsResponse(this);

		// config is read only when listener is non-null. The handler gets the same response that
		// is returned.
		if (listener != null && config.listener.resultHandler != null)
			config.listener.resultHandler.onResult(listener, response);
		return response;
	}
}
