/*
 * Copies the builder's four fields once, at construction, so later changes to the builder do not
 * reach an existing client. context and packageName are taken as they are, and it is the builder's
 * prepare that fills in an empty packageName.
 */
package app.task;

import android.content.Context;

/** The agent task client built from a TaskClientBuilder: the caller's identity for the agent. */
public final class AppConfig implements TaskClient {
    public final Context context;
    public final String packageName;
    public final String appId;
    public final String appKey;

    public AppConfig(TaskClientBuilder builder) {
        this.context = builder.context;
        this.packageName = builder.packageName;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
    }
}
