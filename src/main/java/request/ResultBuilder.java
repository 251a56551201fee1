package request;

import app.cache.DnsInfo;
import app.processing.FrameProcessor;
import chain.InterceptorChain;
import task.NamedTask;

public final class ResultBuilder {

	public final InterceptorChain chain;

	/** May be null; no result is dispatched then. */
	public final NamedTask interceptor;

	public int code;

	public int httpCode;

	public int source;

	public String message;

	public boolean success;

	public DnsInfo dnsInfo;

	public FrameProcessor provider;

	public String ips;

    public ResultBuilder(final InterceptorChain chain, final NamedTask interceptor) {

		this.chain = chain;
		this.interceptor = interceptor;
	}

	public DnsResponse build() {

		final DnsResponse response = new DnsResponse(this);

		// chain is read only when interceptor is non-null. The handler gets the same response that
		// is returned.
		if (interceptor != null && chain.listener.chainListener != null)
			chain.listener.chainListener.onResult(interceptor, response);
		return response;
	}
}
