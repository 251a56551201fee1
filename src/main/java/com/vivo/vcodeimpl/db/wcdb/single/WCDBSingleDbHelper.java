/*
 * Defines the WCDB database that holds the single-event tables, one per module named single_event_
 * plus the module id, with the columns listed in columnArgs. The file name is made per process
 * from VCodeSingleEvent.db, and the schema version is 7. onUpgrade chains the upgrade steps from
 * the stored version up to 7, each adding columns to existing tables, while onDowngrade drops the
 * module tables instead.
 */
package com.vivo.vcodeimpl.db.wcdb.single;

import androidx.annotation.Keep;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.wcdb.base.BaseDatabase;

import java.util.LinkedHashMap;
import java.util.List;

@Keep
class WCDBSingleDbHelper extends BaseDatabase {

    private static final String TAG = RuleUtil.genTag(WCDBSingleDbHelper.class);
    /**
     * Raising this needs a matching case in onUpgrade, since each step only runs through the
     * switch fall-through.
     */
    private static final int DEF_VERSION = 7;

    public WCDBSingleDbHelper() {
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeSingleEvent.db"),
                DEF_VERSION);
        LogUtil.d(TAG, "db version = " + DEF_VERSION);
    }

    /**
     * The cursor factory argument is not passed on.
     */
    public WCDBSingleDbHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(name, version);
    }

    /**
     * 检测表中列是否存在
     *
     * @param db   database
     * @param table 表名
     * @param column column名
     * @return true 列存在，false 列不存在
     */
    private boolean checkColumnExists(SQLiteDatabase db, String table, String column) {
        // Returns false both when the column is missing and when the query fails. The limit 0
        // query returns no rows, yet the cursor still carries the column names.
        boolean result = false;
        Cursor cursor = null;

        try {
            // The check reads the column names of the table itself, so only a column with exactly
            // the searched name counts as present.
            cursor = db.rawQuery("select * from \"" + table + "\" limit 0", null);
            if (null != cursor && cursor.getColumnIndex(column) != -1) {
                result = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "checkColumn error!! ", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return result;
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion3");
        List<String> tableList = getAllTablesName(db, "single_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            appendColumn(db, tableName, "rid", "TEXT");
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tableList = getAllTablesName(db, "single_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            appendColumn(db, tableName, "deleted", "INTEGER", "0");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tableList = getAllTablesName(db, "single_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            appendColumn(db, tableName, "versionInfo", "TEXT");
            appendColumn(db, tableName, "delay_time", "INTEGER", "0");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tableList = getAllTablesName(db, "trace_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            // This step adds st to tables prefixed trace_event_; single_event_ tables get st in
            // the version 7 step.
            appendColumn(db, tableName, "st", "LONG", "0");
        }
    }

    private void upgradeToVersion7(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion7");
        List<String> tableList = getAllTablesName(db, "single_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            // The existence check keeps the step from adding st a second time, since SQLite
            // rejects a duplicate column.
            if (!checkColumnExists(db, tableName, "st")) {
                appendColumn(db, tableName, "st", "LONG", "0");
            }
        }
    }

    @Override
    public LinkedHashMap<String, String> columnArgs() {
        // LinkedHashMap keeps insertion order, which fixes the column order. delay_time and st
        // default to 0, so rows written without them read back 0.
        LinkedHashMap<String, String> columnArgs = new LinkedHashMap<>(11);
        columnArgs.put("event_json", "TEXT");
        columnArgs.put("no", "TEXT");
        columnArgs.put("ms", "TEXT");
        columnArgs.put("event_id", "TEXT");
        columnArgs.put("net_limit", "INTEGER");
        columnArgs.put("event_time", "LONG");
        columnArgs.put("size", "LONG");
        columnArgs.put("rid", "TEXT");
        columnArgs.put("deleted", "INTEGER");
        columnArgs.put("versionInfo", "TEXT");
        columnArgs.put("delay_time", "INTEGER DEFAULT 0");
        columnArgs.put("st", "LONG DEFAULT 0");
        return columnArgs;
    }

    @Override
    public String getDBName() {
        return "VCodeSingleEvent.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "create new Single DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // No case has a break, so each case falls into the next: a database at version 4 runs the
        // steps for 5, 6 and 7 in that order. Version 1 drops the database first and then still
        // runs every later step.
        switch (oldVersion) {
            case 1:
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
            default:
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade discards every module table rather than migrating it. onCreate only logs, so
        // no table is recreated here.
        List<String> alltableNames = getAllTablesName(db, "single_event_");
        if (alltableNames == null || alltableNames.size() == 0) {
            return;
        }
        for (String name : alltableNames) {
            dropTable(db, name);
        }
        onCreate(db);
    }

    @Override
    public String getTableName(String moduleId) {
        // Must match the prefix that the upgrade steps and onDowngrade search for.
        return "single_event_" + moduleId;
    }

}
