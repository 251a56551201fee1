/*
 * Creates a local SQLite database with a role table and a face table, and seeds the role table
 * with six fixed role names. onCreate and onDowngrade both end in createSchema. A downgrade first
 * drops the role, face and face redundancy tables, so the seed rows can be inserted again.
 */
package app.sollavo;

import app.util.VisionLog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class EvmeVikDatabaseHelper extends SQLiteOpenHelper {
    public final static Object helper = new Object();
    public static EvmeVikDatabaseHelper instance;
    /**
     * Seed names that createSchema inserts into table_role, in this order.
     */
    public final ArrayList roleNames = CollectionsKt.arrayListOf(new String[]{"爸爸", "妈妈", "女儿", "儿子", "朋友", "同事"});

    public EvmeVikDatabaseHelper(Application application) {
        // Schema version 1 for db_evmevik.db.
        super(application, "db_evmevik.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createSchema(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VisionLog.debug("DataBaseCreator","onDowngrade");
        // Dropping these tables before recreating them loses all stored roles and faces on
        // downgrade, and leaves the seed inserts an empty table_role.
        ArrayList tableNames = CollectionsKt.arrayListOf(new String[]{"table_role", "table_face", "table_face_redundancy"});
        Iterator names = tableNames.iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            if (db != null) {
                db.execSQL("drop table if exists " + name);
            }
        }
        createSchema(db);
    }

    /**
     * Each step skips or logs when db is null. IF NOT EXISTS makes table creation a no-op for
     * tables that already exist.
     */
    public final void createSchema(SQLiteDatabase db) {

        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS table_role (" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    role_name TEXT NOT NULL UNIQUE," +
                    "    status INTEGER DEFAULT 0" +
                    ")");
        }


        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS table_face (" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    nickname TEXT DEFAULT ''," +
                    "    face_image_path TEXT NOT NULL," +
                    "    role_id INTEGER DEFAULT NULL," +
                    "    role_name TEXT DEFAULT ''," +
                    "    extra_data TEXT DEFAULT ''," +
                    "    create_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "    update_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP" +
                    ")");
        }

        if (db == null) {
            VisionLog.debug("DataBaseCreator", "bulk insert failed, db is null");
        } else {
            // The seed inserts share one transaction. role_name is UNIQUE, so if table_role
            // already holds any seed name, that insert throws and the exception is logged.
            // setTransactionSuccessful is then never reached, and endTransaction rolls back every
            // insert from this run.
            try {
                db.beginTransaction();

                Iterator names = roleNames.iterator();
                while (names.hasNext()) {
                    String roleName = (String) names.next();
                    Intrinsics.checkNotNull(roleName);
                    db.execSQL("INSERT INTO table_role (role_name) VALUES (?)", new Object[]{roleName});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                VisionLog.errorWithThrowable("DataBaseCreator", "bulk insert failed", e);
            } finally {
                db.endTransaction();
            }
        }
    }
}
