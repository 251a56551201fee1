package C0;

import android.util.Log;

/**
 * Stand-in for the account SDK's logger (the maker's library, not in the tree): writes to the
 * Android log.
 */
public final class AccountLogger {

    private AccountLogger() {}

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
