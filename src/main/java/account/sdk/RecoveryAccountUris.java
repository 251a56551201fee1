/*
 * Exposes the parsed recovery-account-info content URI of the account provider as a shared
 * constant.
 */
package account.sdk;

import android.net.Uri;

public final class RecoveryAccountUris {
    public static final Uri recoveryAccountUri = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");

    static {
        Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");
    }
}
