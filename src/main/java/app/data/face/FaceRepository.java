/*
 * Stores and reads face and role records in SQLite through the db handles held by a FaceDao and a
 * RoleDao, which Access wires in once. Saving a single face first makes sure its role name is in
 * table_role and copies the role's id onto the face. A batch save runs inside one transaction.
 * Reads use raw queries, map rows through FaceDao and RoleDao helpers, and close each cursor with
 * CloseableKt.closeFinally. Whenever a DAO's db is null, writes do nothing, insertFace returns
 * false, getFaces returns an empty list and the single lookups return null.
 */
package app.data.face;

import entity.FaceEntry;
import entity.RoleEntry;

import app.face.FaceDao;
import app.face.RoleDao;
import app.util.VisionLog;
import app.sollavo.EvmeVikDatabaseHelper;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public final class FaceRepository {

    public static final Access Companion = new Access();
    public static FaceRepository instance;

    /**
     * Both DAOs are set only by Access.getInstance, and the methods use them without null checks,
     * so instances must come from there.
     */
    public FaceDao faceDao;
    public RoleDao roleDao;

    public final boolean insertFace(FaceEntry face) {
        // Only a non-empty role name links a role. insertRole runs first so that getRoleByName can
        // find the row it adds.
        if (!TextUtils.isEmpty(face.roleName)) {
            String name = face.roleName;
            Intrinsics.checkNotNull(name);
            insertRole(name);
            RoleEntry role = getRoleByName(name);
            // The role can be null when the name is a default role name that insertRole skips and
            // no row exists for it, or when the role db is null; roleId is then left as it was.
            if (role != null) {
                face.roleId = role.id;
            }
        }
        FaceDao dao = faceDao;
        try {
            SQLiteDatabase db = dao.db;
            Long id = null;
            if (db != null) {
                id = db.insert("table_face", null, face.toContentValues());
            }
            // SQLiteDatabase.insert returns -1 on failure. The result is therefore false for a
            // null db, for -1, and for any exception thrown here, including one from
            // toContentValues.
            return id != null && id != -1L;
        } catch (Exception e) {
            return false;
        }
    }

    public final void insertFaces(ArrayList faces) {
        // An empty list returns before a transaction is opened.
        if (faces.isEmpty()) {
            return;
        }
        FaceDao dao = faceDao;
        SQLiteDatabase db0 = dao.db;
        if (db0 != null) {
            db0.beginTransaction();
        }
        try {
            // Iterates a copy made by toList, so changes to the caller's list do not affect the
            // loop. Unlike insertFace, roleId is not resolved here.
            for (FaceEntry face : (List<FaceEntry>) CollectionsKt.toList(faces)) {
                boolean nicknameEmpty = TextUtils.isEmpty(face.nickname);
                boolean roleEmpty = TextUtils.isEmpty(face.roleName);
                // Entries with both nickname and role name empty are skipped.
                if (!nicknameEmpty || !roleEmpty) {
                    // An entry with a nickname but no role is skipped when a face with that
                    // nickname already exists. An entry with a role name is inserted without this
                    // check.
                    if (roleEmpty) {
                        String nickname = face.nickname;
                        Intrinsics.checkNotNull(nickname);
                        if (dao.findByNickname(nickname) != null) {
                            continue;
                        }
                    }
                    SQLiteDatabase db = dao.db;
                    if (db != null) {
                        db.insert("table_face", null, face.toContentValues());
                    }
                }
            }
            // Reached only if every insert ran without an exception. If any insert throws, the
            // Exception catch skips this step, endTransaction then rolls the whole batch back, and
            // the method returns normally.
            SQLiteDatabase db2 = dao.db;
            if (db2 != null) {
                db2.setTransactionSuccessful();
            }
        } catch (Exception e) {
        } catch (Throwable th) {
            // A Throwable that is not an Exception still closes the transaction before it is
            // rethrown.
            SQLiteDatabase endDb = dao.db;
            if (endDb != null) {
                endDb.endTransaction();
            }
            throw th;
        }
        // Both the success path and the swallowed-Exception path end the transaction here.
        SQLiteDatabase endDb = dao.db;
        if (endDb == null) {
            return;
        }
        endDb.endTransaction();
    }

    public final void insertRole(String name) {
        RoleDao roleDao = this.roleDao;
        try {
            EvmeVikDatabaseHelper cache = roleDao.config;
            if (cache != null) {
                ArrayList defaultRoles = cache.roleNames;
                // Names in the config's roleNames list are only logged and never written to
                // table_role.
                if (defaultRoles != null && defaultRoles.contains(name)) {
                    VisionLog.debug(roleDao.tag, "default role name");
                    return;
                }
            }
            SQLiteDatabase db = roleDao.db;
            if (db != null) {
                ContentValues values = new ContentValues();
                // An empty name produces a row that holds only the status column.
                if (!TextUtils.isEmpty(name)) {
                    values.put("role_name", name);
                }
                values.put("status", 1);
                db.insert("table_role", null, values);
            }
        } catch (Exception e) {
        }
    }

    /**
     * true orders rows by update_time, newest first. false has no ORDER BY, so SQLite's row order
     * is not guaranteed.
     */
    public final ArrayList getFaces(boolean sortByUpdate) {
        FaceDao dao = faceDao;
        if (sortByUpdate) {
            ArrayList list = new ArrayList();
            SQLiteDatabase db = dao.db;
            Cursor query =
                    db != null
                            ? db.rawQuery(
                                    "SELECT id, nickname, face_image_path, role_id, role_name,"
                                        + " extra_data, create_time, update_time FROM table_face"
                                        + " ORDER BY update_time DESC",
                                    null)
                            : null;
            if (query != null) {
                Closeable closeable = query;
                try {
                    while (query.moveToNext()) {
                        list.add(FaceDao.mapFaceRow(query));
                    }
                } catch (Throwable th) {
                    // Rethrowing inside the try lets closeFinally close the cursor with the
                    // original throwable attached, and the throwable still reaches the caller.
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(closeable, th);
                        throw th2;
                    }
                }
                // On the normal path the cursor is closed before the list is returned.
                CloseableKt.closeFinally(closeable, null);
            }
            return list;
        }
        ArrayList list2 = new ArrayList();
        SQLiteDatabase db2 = dao.db;
        Cursor query =
                db2 != null
                        ? db2.rawQuery(
                                "SELECT id, nickname, face_image_path, role_id, role_name,"
                                    + " extra_data, create_time, update_time FROM table_face",
                                null)
                        : null;
        if (query != null) {
            Closeable closeable = query;
            try {
                while (query.moveToNext()) {
                    list2.add(FaceDao.mapFaceRow(query));
                }
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    CloseableKt.closeFinally(closeable, th3);
                    throw th4;
                }
            }
            CloseableKt.closeFinally(closeable, null);
        }
        return list2;
    }

    public final FaceEntry getFaceById(int id) {
        FaceDao dao = faceDao;
        SQLiteDatabase db = dao.db;
        Cursor query =
                db != null
                        ? db.rawQuery(
                                "SELECT id, nickname, face_image_path, role_id, role_name,"
                                    + " extra_data, create_time, update_time FROM table_face WHERE"
                                    + " id = ?",
                                new String[] {String.valueOf(id)})
                        : null;
        if (query != null) {
            Closeable closeable = query;
            try {
                // Only the first matching row is read. This uses the instance method readEntity,
                // whereas getFaces uses the static mapFaceRow.
                FaceEntry result = query.moveToFirst() ? dao.readEntity(query) : null;
                CloseableKt.closeFinally(closeable, null);
                return result;
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(closeable, th);
                    throw th2;
                }
            }
        }
        return null;
    }

    public final FaceEntry getFaceByName(String name) {
        // A null name throws immediately. An empty name returns null without a query.
        Intrinsics.checkNotNullParameter(name, "name");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return faceDao.findByNickname(name);
    }

    public final RoleEntry getRoleByName(String name) {
        RoleDao roleDao = this.roleDao;
        SQLiteDatabase db = roleDao.db;
        Cursor query =
                db != null
                        ? db.rawQuery(
                                "SELECT id, role_name, status FROM table_role WHERE role_name = ?",
                                new String[] {name})
                        : null;
        if (query != null) {
            Closeable closeable = query;
            try {
                // If several rows share the name, the first row the cursor returns is used.
                RoleEntry result = query.moveToFirst() ? RoleDao.readRole(query) : null;
                CloseableKt.closeFinally(closeable, null);
                return result;
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(closeable, th);
                    throw th2;
                }
            }
        }
        return null;
    }

    /**
     * Process-wide access: the repository and both DAOs are built once, under this object's lock,
     * and published only when complete.
     */
    public static final class Access {
        public final FaceRepository getInstance() {
            if (FaceRepository.instance == null) {
                synchronized (this) {
                    if (FaceRepository.instance == null) {
                        FaceRepository repository = new FaceRepository();
                        // The role DAO is fetched before the face DAO, and both are assigned
                        // before the instance field is written.
                        repository.roleDao = (RoleDao) FaceDbProvider.roleDbProvider.invoke();
                        repository.faceDao = (FaceDao) FaceDbProvider.faceDbProvider.invoke();
                        FaceRepository.instance = repository;
                    }
                }
            }
            return FaceRepository.instance;
        }
    }
}
