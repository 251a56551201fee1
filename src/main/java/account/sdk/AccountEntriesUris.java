/*
 * Two constant content URIs, parsed once when the class loads, that share one authority and differ
 * only in their last path segment.
 */
package account.sdk;

import android.net.Uri;

/**
 * The account app's account-entries provider (type "vnd.android.cursor.dir/vnd.account.entries")
 * and its extras table. The code names only the account app's authority; the paths are this
 * project's.
 */
public final class AccountEntriesUris {
    public static final Uri ACCOUNT_ENTRIES_CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/entries");
    public static final Uri ACCOUNT_ENTRIES_EXTRAS_URI = Uri.parse("content://com.evmerel.account.accountinfo/entries_extras");

    private AccountEntriesUris() {}
}
