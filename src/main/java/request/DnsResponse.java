package request;

import android.text.TextUtils;

import app.cache.DnsInfo;
import chain.InterceptorChain;
import task.NamedTask;

public final class DnsResponse {


	public final NamedTask interceptor;

	public final InterceptorChain chain;

	public int code;

	public int httpCode;

	public String message;

	public boolean success;

	public int source;

	/** The builder's result when it has addresses, otherwise parsed by its provider from the ips text. */
	public DnsInfo dnsInfo;

	public DnsResponse(final ResultBuilder builder) {
		this.chain = builder.chain;
		this.interceptor = builder.interceptor;
		this.code = builder.code;
		this.httpCode = builder.httpCode;
		this.message = builder.message;
		this.success = builder.success;
		this.source = builder.source;


		// An empty result is not reused. The provider parses one only when both it and a non-empty
		// ips text exist; otherwise dnsInfo stays null.
		if (builder.dnsInfo != null && !builder.dnsInfo.isEmpty())
			this.dnsInfo = builder.dnsInfo;
		else if (!TextUtils.isEmpty(builder.ips) && builder.provider != null)
			this.dnsInfo = builder.provider.process(this, chain.listener.request, builder.ips);

		// Only on success is the result's source overwritten by this one.
		if (success && dnsInfo != null){
			dnsInfo.source = source;

			// sources 2, 4 and 8 are also merged into the result's modes
			if (source == 2 || source == 4 || source == 8){
				// For example, source 4 with modes 3 gives 7.
				dnsInfo.modes = (source | dnsInfo.modes);
			}
		}

	}
}
