/*
 * A Robolectric shadow that answers every static IdentifierManager call from the content resolver,
 * so a test decides which ids exist by registering or leaving out a provider. isSupported checks
 * presence and getOAIDStatus turns it into "1" or "0"; each getter builds an id name and passes it
 * to query. The one-argument VAID and AAID getters delegate with the caller's own package name. No
 * state is kept between calls.
 */
package com.vivo.identifier;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library behind IdentifierManager's methods (the maker's identifier SDK,
 * which cannot load on the JVM): as on a device, the ids are read from the ROM's provider
 * content://com.vivo.vms.IdProvider/IdentifierId/ (OAID, VAID_pkg, AAID_pkg; column "value"), and
 * the device counts as supported when that provider is there. Without it every id is null.
 */
@Implements(IdentifierManager.class)
public class ShadowIdentifierManager {
    private static final String AUTHORITY = "com.vivo.vms.IdProvider";

    @Implementation
    protected static boolean isSupported(Context context) {
        // acquireContentProviderClient returns null when no provider is registered for the
        // authority.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
        if (client == null) {
            return false;
        }
        // Only presence matters, so the client is closed at once rather than held.
        client.close();
        return true;
    }

    @Implementation
    protected static String getOAID(Context context) {
        return query(context, "OAID");
    }

    @Implementation
    protected static String getOAIDStatus(Context context) {
        return isSupported(context) ? "1" : "0";
    }

    @Implementation
    protected static String getVAID(Context context) {
        return getVAID(context, context.getPackageName());
    }

    @Implementation
    protected static String getAAID(Context context) {
        return getAAID(context, context.getPackageName());
    }

    @Implementation
    protected static String getVAID(Context context, String packageName) {
        // For a package named p the queried name is VAID_p; the AAID getter builds its name the
        // same way with its own prefix.
        return query(context, "VAID_" + packageName);
    }

    @Implementation
    protected static String getAAID(Context context, String packageName) {
        return query(context, "AAID_" + packageName);
    }

    @Implementation
    protected static boolean setDebuggable(boolean debuggable) {
        // Does nothing and always reports success.
        return true;
    }

    private static String query(Context context, String name) {
        // The id name becomes the last path segment, so OAID is looked up under IdentifierId/OAID.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/IdentifierId/" + name);
        // try-with-resources closes the cursor on every path and skips the close when query
        // returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read; a null or empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        }
        return null;
    }
}
