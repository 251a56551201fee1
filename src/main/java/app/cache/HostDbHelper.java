/*
 * Opens a per-name SQLite database holding one dns_host table of cached host records, and deletes
 * records from it. Other classes obtain the writable database from this helper to insert or update
 * rows. The static close helpers and every database method catch their own errors and log them
 * only when DLog.logEnabled is set, so failures never reach the caller.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.compat.StringLogHelper;
import app.log.DLog;
import app.util.StringUtils;
import sysprops.AppContexts;

public final class HostDbHelper extends SQLiteOpenHelper {
    public final String tableName;

    public HostDbHelper(Context context, String name) {
        // The file is vhs_httpDns.db when name is empty, and otherwise is built from vhs_httpDns_,
        // the name and .db, so each name gets its own file; schema version 2 sends files at an
        // older version through onUpgrade.
        super(AppContexts.appContext(context), TextUtils.isEmpty(name) ? "vhs_httpDns.db" : StringLogHelper.joinStrings3("vhs_httpDns_", name, ".db"), null, 2);
        // Used only to label log messages here; every SQL statement targets the fixed table
        // dns_host.
        this.tableName = StringUtils.joinName("vhs_httpDns", name);
    }


    public static void closeCursor(Cursor cursor) {
        try {
            cursor.close();
        } catch (Throwable throwable) {
            if (DLog.logEnabled) {
                DLog.errorWithCause("HostDBHelper", "close cursor exception", throwable);
            }
        }
    }

    public static void closeDatabase(SQLiteDatabase database) {
        try {
            database.close();
        } catch (Throwable throwable) {
            if (DLog.logEnabled) {
                DLog.errorWithCause("HostDBHelper", "close db exception", throwable);
            }
        }
    }

    /**
     * Deletes all listed records inside one transaction and closes the database afterwards; an
     * empty list commits an empty transaction.
     */
    public final void deleteRecords(ArrayList arrayList) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); ) {
                // Each element must be a DnsInfo, and its row is matched by id; an element of
                // another class throws ClassCastException, which ends the loop.
                database.delete("dns_host", "id = ? ", new String[]{String.valueOf(((DnsInfo) iterator.next()).id)});
            }
            // Reached only when every delete succeeded; if any step threw, endTransaction below
            // rolls back the deletes already made for this list.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            if (DLog.logEnabled) {
                DLog.errorWithCause("HostDBHelper", "delete record failed! " + tableName, ex);
            }
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Throwable throwable) {
                    if (DLog.logEnabled) {
                        DLog.errorWithCause("HostDBHelper", "endTransaction db exception", throwable);
                    }
                }
                closeDatabase(database);
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL("CREATE TABLE dns_host (id INTEGER PRIMARY KEY,host TEXT,ips TEXT,type INTEGER,time INTEGER,ttl INTEGER,mode INTEGER,cache_key TEXT,clientIp TEXT);");
        } catch (Exception ex) {
            if (DLog.logEnabled) {
                DLog.errorWithCause("HostDBHelper", "create db failed! " + tableName, ex);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops and recreates dns_host, discarding every cached row rather than migrating it;
        // onCreate logs its own failures.
        if (oldVersion != newVersion) {
            try {
                database.beginTransaction();
                database.execSQL("DROP TABLE IF EXISTS dns_host;");
                database.setTransactionSuccessful();
                database.endTransaction();
                onCreate(database);
            } catch (Exception exception) {
                if (DLog.logEnabled) {
                    DLog.errorWithCause("HostDBHelper", "upgrade db failed! " + tableName, exception);
                }
            }
        }
    }

    /**
     * Leaves the existing table untouched on a version downgrade, replacing the base class
     * behaviour, which throws.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {

    }

}
