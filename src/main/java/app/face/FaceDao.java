/*
 * Reads face records from table_face and turns each cursor row into a FaceEntry. findByNickname
 * runs a parameterised query on the database handle inherited from BaseDao and hands the first row
 * to mapFaceRow, which readEntity also uses. The cursor is closed on both the normal and the
 * throwing path.
 */
package app.face;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.io.CloseableKt;

import entity.FaceEntry;

import app.db.BaseDao;
import kotlin.jvm.internal.Intrinsics;

public final class FaceDao extends BaseDao {
    public static final Object lock = new Object();
    public static FaceDao instance;

    /**
     * Columns are found by name, so a query that leaves one out throws instead of reading the
     * wrong index. face_image_path and extra_data must be non-null or the Kotlin check throws
     * NullPointerException, while nickname and role_name may come back null.
     */
    public static FaceEntry mapFaceRow(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        String nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
        String facePath = cursor.getString(cursor.getColumnIndexOrThrow("face_image_path"));
        Intrinsics.checkNotNullExpressionValue(facePath, "getString(...)");
        Integer roleId = cursor.getInt(cursor.getColumnIndexOrThrow("role_id"));
        String roleName = cursor.getString(cursor.getColumnIndexOrThrow("role_name"));
        String extraData = cursor.getString(cursor.getColumnIndexOrThrow("extra_data"));
        Intrinsics.checkNotNullExpressionValue(extraData, "getString(...)");
        return new FaceEntry(id, nickname, facePath, roleId, roleName, extraData,
            cursor.getLong(cursor.getColumnIndexOrThrow("create_time")),
            cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
    }

    public final FaceEntry readEntity(Cursor cursor) {
        return mapFaceRow(cursor);
    }

    public final FaceEntry findByNickname(String faceName) {
        Intrinsics.checkNotNullParameter(faceName, "faceName");
        SQLiteDatabase db = this.db;
        Cursor cursor = null;
        FaceEntry entry = null;
        // With no open database the cursor stays null and the method returns null, the same result
        // as no matching row.
        if (db != null) {
            cursor = db.rawQuery("SELECT id, nickname, face_image_path, role_id, role_name, extra_data, create_time, update_time FROM table_face WHERE nickname = ?", new String[]{faceName});
        }
        if (cursor != null) {
            Cursor cursor2 = cursor;
            try {
                // Only the first row is mapped, and the query has no ORDER BY, so with duplicate
                // nicknames SQLite decides which row is returned.
                if (cursor.moveToFirst()) {
                    entry = mapFaceRow(cursor);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor2, th);
                }
            }
            CloseableKt.closeFinally(cursor2, null);
        }
        return entry;
    }
}
