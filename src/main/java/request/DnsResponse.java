package request;

import android.text.TextUtils;

import app.analytics.DnsInfo;
import chain.InterceptorChain;
import task.NamedTask;

public final class DnsResponse {


	public final NamedTask listener;

	public final InterceptorChain config;

	public int width;

	public int height;

	public String cacheKey;

	public boolean fadeIn;

	public int flags;

	/** The builder's drawable when usable, otherwise created by its engine from the url source. */
	public DnsInfo target;

	public DnsResponse(final ResultBuilder builder) {
		this.config = builder.config;
		this.listener = builder.listener;
		this.width  = builder.width ;
		this.height = builder.height;
		this.cacheKey = builder.cacheKey;
		this.fadeIn = builder.fadeIn;
		// placeholderId is carried over as flags.
		this.flags = builder.placeholderId;


		// A released drawable is not reused. The engine builds one only when both it and a
		// non-empty url source exist; otherwise target stays null.
		if (builder.drawable != null && !builder.drawable.isReleased())
			this.target = builder.drawable;
		else if (!TextUtils.isEmpty(builder.urlSource) && builder.engine != null)
			this.target = builder.engine.process(this,config.listener.options,builder.urlSource);

		// Only with fadeIn is the target's type overwritten by flags.
		if (fadeIn && target != null){
			target.type = flags;

			// flags 2, 4 and 8 are also merged into the target's mask
			if (flags == 2 || flags == 4 || flags == 8){
				// For example, flags 4 with mask 3 gives 7.
				target.typeMask = (flags | target.typeMask);
			}
		}

	}
}
