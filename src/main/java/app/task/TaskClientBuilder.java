package app.task;

import android.content.Context;

/** Collects what an agent task client needs: the caller's context, package and app keys. */
public final class TaskClientBuilder {
    public Context context;
    public String packageName = "";
    public String appId = "";
    public String appKey = "";

    public void setAppId(String appId) {
        // A null id is stored as an empty string, so readers never see null here, and passing null
        // clears any earlier id.
        this.appId = appId == null ? "" : appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    /** Checks that the builder can make a client: a context and its package are required. */
    public void prepare() {
        if (context == null) {
            throw new IllegalStateException("context is null");
        }
        // A null or empty package falls back to the context's own package name, while one set
        // explicitly is kept.
        if (packageName == null || packageName.isEmpty()) {
            packageName = context.getPackageName();
        }
    }
}
