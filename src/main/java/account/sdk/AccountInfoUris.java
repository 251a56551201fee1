/*
 * One constant content URI, parsed once when the class loads, on the same authority as
 * AccountEntriesUris.
 */
package account.sdk;

import android.net.Uri;

/**
 * The account app's account-info provider (authority as in RecoveryAccountUris). The code names
 * only the authority; the path is this project's.
 */
public final class AccountInfoUris {
    public static final Uri ACCOUNT_INFO_CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");

    private AccountInfoUris() {}
}
