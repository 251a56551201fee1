/*
 * Copies the source, drops every key the target already holds, then puts the rest into the target,
 * so the request bundle itself is not changed. Example: a target of {result} and a source of
 * {result, query} gains only query.
 */
package search.skill;

import android.os.Bundle;

/**
 * Merges a skill request's bundle into its reply: keys the reply already holds (its result,
 * retCode, output) stay; every other key of the request is copied over.
 */
public final class SkillBundleHelper {
    private SkillBundleHelper() {
    }

    public static void copyExtras(Bundle target, Bundle source) {
        if (source == null) {
            return;
        }
        Bundle rest = new Bundle(source);
        for (String key : target.keySet()) {
            rest.remove(key);
        }
        target.putAll(rest);
    }
}
