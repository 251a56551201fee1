// Stand-in for the passport account SDK's account manager (sign-in on phones without the system account app; not in this tree).
package com.evmerel.account.base.passport.manager;

/**
 * Signing in happens in the passport SDK's own screens, which are not here, so this manager never
 * holds an account and the app stays "not signed in"; removing one has nothing to remove.
 */
public final class VivoAccountManager {
    private static volatile VivoAccountManager instance;

    public static VivoAccountManager getInstance() {
        if (instance == null) {
            synchronized (VivoAccountManager.class) {
                if (instance == null) {
                    instance = new VivoAccountManager();
                }
            }
        }
        return instance;
    }

    public void removeAccount() {
    }
}
