package app.face;

import app.entity.RoleEntry;

import app.evmevik.EvmeVikHelper;

import android.database.Cursor;

import app.db.BaseDao;

/**
 * DAO for roles; lock and instance are static, shared across the process.
 */
public final class RoleDao extends BaseDao {
    public static final EvmeVikHelper lock = new EvmeVikHelper();
    public static RoleDao instance;

    /**
     * Maps the current row to a RoleEntry; role_name must be non-null.
     */
    public static RoleEntry readRole(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        String roleName = cursor.getString(cursor.getColumnIndexOrThrow("role_name"));
        d2.c_2.j(roleName, "getString(...)");
        // Argument order is id, status, then role name.
        return new RoleEntry(id, cursor.getInt(cursor.getColumnIndexOrThrow("status")), roleName);
    }
}
