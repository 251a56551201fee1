/*
 * Turns rows of table_role into RoleEntry objects and returns them as one list ordered by id,
 * using the database handle inherited from BaseDao.
 */
package app.face;

import entity.RoleEntry;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.BaseDao;
import kotlin.jvm.internal.Intrinsics;

public final class RoleDao extends BaseDao {
    public static final Object lock = new Object();
    public static RoleDao instance;

    /**
     * role_name must be non-null or the Kotlin check throws NullPointerException, while status is
     * passed through as a plain int.
     */
    public static RoleEntry readRole(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        String roleName = cursor.getString(cursor.getColumnIndexOrThrow("role_name"));
        Intrinsics.checkNotNullExpressionValue(roleName, "getString(...)");
        return new RoleEntry(id, cursor.getInt(cursor.getColumnIndexOrThrow("status")), roleName);
    }

    /**
     * Every role, seeded defaults and the ones users added, in insertion order; empty when the
     * database is not open.
     */
    public final ArrayList<RoleEntry> getAllActiveRoles() {
        ArrayList<RoleEntry> roles = new ArrayList<>();
        if (this.db == null) {
            return roles;
        }
        Cursor cursor = this.db.rawQuery("SELECT id, role_name, status FROM table_role ORDER BY id", null);
        // The finally closes the cursor even when readRole throws part way, so a bad row does not
        // leave it open.
        try {
            while (cursor.moveToNext()) {
                roles.add(readRole(cursor));
            }
        } finally {
            cursor.close();
        }
        return roles;
    }
}
