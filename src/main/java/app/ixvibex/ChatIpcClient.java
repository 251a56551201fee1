/*
 * Passes key/value pairs to another component through a fixed content provider URI built once in
 * the constructor. sendChatSend always inserts a new chat_send row. saveChatUrl first queries for
 * a chat_url row and updates it if one is found, otherwise it inserts, so that key keeps a single
 * row. Both finish with notifyChange on the URI so observers registered on it are told to reload.
 */
package app.ixvibex;

import kotlin.jvm.internal.Intrinsics;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torviria.core.utils.MiscUtils;

public final class ChatIpcClient {
    public final Context context;
    public final Uri uri;

    public ChatIpcClient(Context context) {
        this.context = context;
        Uri parse = Uri.parse("content://com.vivo.ai.doctor/tb_ipc");
        Intrinsics.checkNotNullExpressionValue(parse, "parse(\"content://com.vivo.ai.doctor/tb_ipc\")");
        this.uri = parse;
    }

    public final void sendChatSend(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String key = "chat_send";
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ContentResolver resolver = this.context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        Uri uri = this.uri;
        resolver.insert(uri, values);
        resolver.notifyChange(uri, null);
    }

    public final void saveChatUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String key = "chat_url";
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ContentResolver resolver = this.context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        // Update the existing row for this key, or insert one if there is none yet
        int exists = 0;
        // A null cursor leaves exists at 0, so the value is inserted.
        Cursor cursor = this.context.getContentResolver().query(this.uri, null, "key=?", new String[]{key}, null);
        if (cursor != null) {
            try {
                exists = cursor.getCount() > 0 ? 1 : 0;
            } catch (Throwable th) {
                // A failure while counting is rethrown after closeFinally runs with the cause, so
                // no write happens.
                try {
                    throw th;
                } finally {
                    MiscUtils.closeFinally(cursor, th);
                }
            }
        }
        MiscUtils.closeFinally(cursor, null);

        Uri uri = this.uri;
        // For example, the first call finds 0 rows and inserts, and a second call finds 1 row and
        // updates it in place.
        if (exists == 0) {
            resolver.insert(uri, values);
        } else {
            resolver.update(uri, values, "key=?", new String[]{key});
        }
        resolver.notifyChange(uri, null);
    }
}
