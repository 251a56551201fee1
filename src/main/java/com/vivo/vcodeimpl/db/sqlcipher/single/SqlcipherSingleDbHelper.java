/*
 * Opens and migrates the SQLCipher database that holds single events, with one table per module
 * whose name carries the single_event_ prefix. The database name is derived per process from
 * VCodeSingleEvent.db at schema version 7, and columnArgs lists the columns of a module table.
 * onUpgrade walks an old database forward step by step, adding columns to every existing prefixed
 * table. Open failures are logged and returned as null, so callers must check the database they
 * get.
 */
package com.vivo.vcodeimpl.db.sqlcipher.single;

import androidx.annotation.Keep;
import androidx.appcompat.widget.z_2;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.sqlcipher.SqlCipherHelper;
import com.vivo.vcodeimpl.db.sqlcipher.helper.BaseDbHelper;

import util.TableNameUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Keep stops code shrinkers from removing or renaming this helper.
 */
@Keep
class SqlcipherSingleDbHelper extends BaseDbHelper {

    private static final String TAG = RuleUtil.genTag(SqlcipherSingleDbHelper.class);

    /**
     * The table name is the single_event_ prefix joined with the module id by TableNameUtil,
     * matching the prefix that the upgrade steps scan for.
     */
    @Override
    public String getTableName(String moduleId) {
        return TableNameUtil.concat("single_event_", moduleId);
    }

    /**
     * Uses the process-specific database name and version 7; a higher version here triggers
     * onUpgrade, whose switch must then handle it.
     */
    public SqlcipherSingleDbHelper() {
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeSingleEvent.db"), 7);
        LogUtil.d(TAG, "db version = 7");
    }

    public SqlcipherSingleDbHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(name, factory, version);
    }

    // Reads the column names of the table itself, so only a column with exactly the searched name
    // counts as present.
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String column) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            try {
                // limit 0 returns no rows, but the cursor still carries the table's column names,
                // which getColumnIndex searches.
                cursor = db.rawQuery("select * from \"" + tableName + "\" limit 0", null);
                if (cursor != null && cursor.getColumnIndex(column) != -1) {
                    exists = true;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "checkColumn error!! ", e);
                // On an error the result is false; a still-open cursor is closed first.
                if (cursor == null || cursor.isClosed()) {
                    return false;
                }
                cursor.close();
            }
            return exists;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Adds rid TEXT to every single_event_ table; with no such tables there is nothing to do.
     */
    private void upgradeToVersion3(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion3");
        List<String> allTablesName = getAllTablesName(db, "single_event_");
        if (allTablesName == null || allTablesName.size() == 0) {
            return;
        }
        for (String str : allTablesName) {
            appendColumn(db, str, "rid", "TEXT");
        }
    }

    /**
     * Adds the deleted INTEGER column to every single_event_ table, which queryRows filters on.
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> allTablesName = getAllTablesName(db, "single_event_");
        if (allTablesName == null || allTablesName.size() == 0) {
            return;
        }
        for (String str : allTablesName) {
            appendColumn(db, str, "deleted", "INTEGER", "0");
        }
    }

    /**
     * Adds versionInfo and delay_time to every single_event_ table; queryRows relies on delay_time
     * in its delay check.
     */
    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> allTablesName = getAllTablesName(db, "single_event_");
        if (allTablesName == null || allTablesName.size() == 0) {
            return;
        }
        for (String str : allTablesName) {
            appendColumn(db, str, "versionInfo", "TEXT");
            appendColumn(db, str, "delay_time", "INTEGER", "0");
        }
    }

    /**
     * Adds st to every single_event_ table without first checking whether the column exists.
     */
    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> allTablesName = getAllTablesName(db, "single_event_");
        if (allTablesName == null || allTablesName.size() == 0) {
            return;
        }
        for (String str : allTablesName) {
            appendColumn(db, str, "st", "LONG", "0");
        }
    }

    /**
     * Adds st again only to tables that lack it, so tables that already have the column are left
     * unchanged.
     */
    private void upgradeToVersion7(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion7");
        List<String> allTablesName = getAllTablesName(db, "single_event_");
        if (allTablesName == null || allTablesName.size() == 0) {
            return;
        }
        for (String str : allTablesName) {
            if (!checkColumnExists(db, str, "st")) {
                appendColumn(db, str, "st", "LONG", "0");
            }
        }
    }

    @Override
    public LinkedHashMap<String, String> columnArgs() {
        // The LinkedHashMap keeps the columns in insertion order. Only delay_time and st declare
        // DEFAULT 0.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(11);
        linkedHashMap.put("event_json", "TEXT");
        linkedHashMap.put("no", "TEXT");
        linkedHashMap.put("ms", "TEXT");
        linkedHashMap.put("event_id", "TEXT");
        linkedHashMap.put("net_limit", "INTEGER");
        linkedHashMap.put("event_time", "LONG");
        linkedHashMap.put("size", "LONG");
        linkedHashMap.put("rid", "TEXT");
        linkedHashMap.put("deleted", "INTEGER");
        linkedHashMap.put("versionInfo", "TEXT");
        linkedHashMap.put("delay_time", "INTEGER DEFAULT 0");
        linkedHashMap.put("st", "LONG DEFAULT 0");
        return linkedHashMap;
    }

    @Override
    public String getDBName() {
        return "VCodeSingleEvent.db";
    }

    /**
     * Opens through SqlCipherHelper; an SQLException is logged and turned into null.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            return SqlCipherHelper.getReadableDatabase(this.mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    /**
     * Same as the readable path: an SQLException gives null, which deleteModule checks for.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return SqlCipherHelper.getWritableDatabase(this.mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d(TAG, "onOpen");
    }

    /**
     * Only logs; no table is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "create new Single DB");
    }

    /**
     * Drops every single_event_ table, losing all stored events, and then calls onCreate, which
     * creates nothing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<String> allTablesName = getAllTablesName(db, "single_event_");
        if (allTablesName == null || allTablesName.size() == 0) {
            return;
        }
        Iterator<String> it = allTablesName.iterator();
        while (it.hasNext()) {
            dropTable(db, it.next());
        }
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", Integer.valueOf(oldVersion), z_2.a(", newVersion: ", newVersion)));
        // The cases fall through on purpose, so an old version runs each later step in order. For
        // example, oldVersion 4 runs the steps to versions 5, 6 and 7, and the break follows the
        // last step.
        switch (oldVersion) {
            case 1:
                // Version 1 first drops the database, then continues through every upgrade step.
                dropDb(db);
            case 2:
                upgradeToVersion3(db);
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
            case 6:
                upgradeToVersion7(db);
                break;
        }
    }
}
