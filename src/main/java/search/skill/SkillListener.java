/*
 * A single-method contract: implementors get the caller's context, the request bundle and the
 * callback that carries the reply.
 */
package search.skill;

import android.content.Context;
import android.os.Bundle;

import app.remote.GptLinkCallback;

/**
 * The global-search skill: EvmeVikHelper opens the local search for a skill request and answers
 * through the callback.
 */
public interface SkillListener {
    void openGlobalSearch(Context context, Bundle input, GptLinkCallback callback);
}
