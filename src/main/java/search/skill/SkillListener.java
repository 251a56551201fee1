package search.skill;

import android.content.Context;
import android.os.Bundle;

import app.remote.GptLinkCallback;

/** Runs the local-search skill: searches the phone for the bundle's query and answers the callback. */
public interface SkillListener {
    void openGlobalSearch(Context context, Bundle input, GptLinkCallback callback);
}
