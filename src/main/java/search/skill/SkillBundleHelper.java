package search.skill;

import android.os.Bundle;

/** Merges a request's extras into a result bundle: keys the result already holds keep their value. */
public final class SkillBundleHelper {
    private SkillBundleHelper() {
    }

    public static void copyExtras(Bundle target, Bundle source) {
        if (target == null || source == null) {
            return;
        }
        Bundle extras = new Bundle(source);
        for (String key : target.keySet()) {
            extras.remove(key);
        }
        target.putAll(extras);
    }
}
