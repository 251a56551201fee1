/*
 * Keeps one process-wide IInteractionProvider in a static field; it reads null until
 * setInteractionProvider is called, and a later call replaces it.
 */
package com.alipay.android.phone.inside.sdk;

public class InsideProviderService {

    public interface IInteractionProvider {
        String getPkgName();
    }

    private static IInteractionProvider mInteractionProvider;

    public static IInteractionProvider getInteractionProvider() {
        return mInteractionProvider;
    }

    public static void setInteractionProvider(IInteractionProvider interactionProvider) {
        mInteractionProvider = interactionProvider;
    }
}
