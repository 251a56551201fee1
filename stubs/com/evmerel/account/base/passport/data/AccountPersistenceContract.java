// Stand-in for the passport account SDK's account store contract (its content provider is not in this tree).
package com.evmerel.account.base.passport.data;

import android.content.Context;
import android.net.Uri;

/**
 * The URIs of the passport SDK's account rows and their key/value extras, under the app's own
 * authority. No provider answers them here, so reads find no account ("not signed in") unless a
 * test registers one.
 */
public final class AccountPersistenceContract {
    private static volatile AccountPersistenceContract instance;

    public Uri mAccountEntryContentUri;
    public Uri mAccountExtrasEntryContentUri;

    public static AccountPersistenceContract getInstance() {
        if (instance == null) {
            synchronized (AccountPersistenceContract.class) {
                if (instance == null) {
                    instance = new AccountPersistenceContract();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        String authority = context.getPackageName() + ".passport.account";
        mAccountEntryContentUri = Uri.parse("content://" + authority + "/accounts");
        mAccountExtrasEntryContentUri = Uri.parse("content://" + authority + "/account_extras");
    }
}
