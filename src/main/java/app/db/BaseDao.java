/*
 * All DAOs share one lazily built database helper. The constructor builds it once under a lock,
 * then keeps the helper and its writable database for subclasses.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.sollavo.EvmeVikDatabaseHelper;
import app.ui.AppContext;

/**
 * Base of the face and role DAOs: opens the app database (db_evmevik.db, created by
 * EvmeVikDatabaseHelper on first use) on the constructing thread and keeps the writable handle.
 */
public abstract class BaseDao {
    public SQLiteDatabase db;
    public String tag;
    public EvmeVikDatabaseHelper config;

    public BaseDao() {
        this.tag = "BaseRepository";
        // Checked twice: the outer test skips the lock once the helper exists, and the inner one
        // keeps two first-use threads from each building a helper.
        if (EvmeVikDatabaseHelper.instance == null) {
            synchronized (EvmeVikDatabaseHelper.helper) {
                if (EvmeVikDatabaseHelper.instance == null) {
                    EvmeVikDatabaseHelper.instance = new EvmeVikDatabaseHelper(AppContext.getApplication2());
                }
            }
        }
        this.config = EvmeVikDatabaseHelper.instance;
        this.db = this.config.getWritableDatabase();
    }
}
