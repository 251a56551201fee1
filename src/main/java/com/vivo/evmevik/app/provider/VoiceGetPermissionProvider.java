/*
 * Answers the cross-process call "getEvmeVikPermission" with a Bundle holding one of four strings.
 * The string depends on whether the app's package name ends in "builtin" and on the value MMKV
 * returns for the key "agreement_and_privacy_agree_chat_version". The provider stores no data:
 * update and delete return 0, insert and query return null, and getType returns an empty string.
 * Any other method name, or an exception during the lookup, yields a null Bundle.
 */
package com.vivo.evmevik.app.provider;

import app.compat.StringLogHelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;

import checks.NullChecks;

import app.ui.AppContext;

public final class VoiceGetPermissionProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Bundle call(String method, String arg, Bundle bundle) {
        NullChecks.checkNotNullParameter(method, "method");
        Bundle bundle2 = null;
        try {
            // Only this method name builds a reply; every other name skips the block and reaches
            // the final null return.
            if (NullChecks.areEqual(method, "getEvmeVikPermission")) {
                Bundle bundle3 = new Bundle();
                // onCreate does no setup, so each call hands MMKV the application context here
                // before MMKV.g() is read.
                MMKV.o(getContext().getApplicationContext());
                CommonApplication.Companion.getClass();
                String packageName = AppContext.getApplication().getPackageName();
                NullChecks.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                // A package name ending in "builtin" gets a "builtin_permission_" value; any other
                // name gets "general_permission_". The MMKV lookup then picks the "true" or
                // "false" suffix, and false is passed as its second argument.
                if (packageName.endsWith("builtin")) {
                    if (MMKV.g().c("agreement_and_privacy_agree_chat_version", false)) {
                        // The reply is stored under the method name as key, so callers read it
                        // back with "getEvmeVikPermission".
                        bundle3.putString(method, "builtin_permission_true");
                    } else {
                        bundle3.putString(method, "builtin_permission_false");
                    }
                } else if (MMKV.g().c("agreement_and_privacy_agree_chat_version", false)) {
                    bundle3.putString(method, "general_permission_true");
                } else {
                    bundle3.putString(method, "general_permission_false");
                }
                return bundle3;
            }
        } catch (Exception e) {
            // The failure is logged with the method name, and control then falls through to the
            // null return.
            StringLogHelper.logErrorWithMessage(e, StringLogHelper.buildTriple("VoiceGetPermissionProvider cause Error method=+", method, ",message="), "VoiceGetPermissionProvider");
        }
        // bundle2 is never assigned, so this returns null for unknown methods and after logged
        // errors alike.
        return bundle2;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        NullChecks.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        NullChecks.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        NullChecks.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the non-null check on uri runs, so a query never yields a cursor.
        NullChecks.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        NullChecks.checkNotNullParameter(uri, "uri");
        return "";
    }
}
