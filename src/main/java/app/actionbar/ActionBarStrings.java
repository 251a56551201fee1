/*
 * Static string helpers: one reads a string resource through the provider's application and hands
 * it to a null check labeled by msg, and two join strings with +, where a null argument is
 * appended as the text "null".
 */
package app.actionbar;

import core.CommonAppCompanion;

import com.vivo.evmevik.common.CommonApplication;

import app.runtime.Checks;

public final class ActionBarStrings {

    public static String getResourceString(CommonAppCompanion provider, int resId, String msg) {
        String s = provider.getApplication().getResources().getString(resId);
        Checks.checkNotNullExpressionValue(s, msg);
        return s;
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static String concatThreeStrings(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }
}
