/*
 * Receives the context, the result bundle and the call's callback for one skill result.
 */
package app.remote;

import android.content.Context;
import android.os.Bundle;

/** Handles a skill result of the result type it is registered for, instead of the call's delegate. */
public interface SkillExecutor {
    void execute(Context context, Bundle result, GptLinkCallback callback);
}
