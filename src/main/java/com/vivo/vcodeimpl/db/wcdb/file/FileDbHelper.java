/*
 * Defines the WCDB database that stores file-upload events, with one table per module named
 * "file_event_" plus the module id, all sharing the column set from columnArgs. The constructor
 * opens it at schema version 6 under a name from SystemUtil.getProcessDBName. onUpgrade walks
 * forward from the old version by falling through the switch, adding the deleted, delay_time,
 * params and rid columns to every existing file_event_ table. onDowngrade drops all of those
 * tables.
 */
package com.vivo.vcodeimpl.db.wcdb.file;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.wcdb.base.BaseDatabase;

import java.util.LinkedHashMap;
import java.util.List;

class FileDbHelper extends BaseDatabase {
    private static final String TAG = RuleUtil.genTag(FileDbHelper.class);

    /**
     * 获取事件表名
     */
    @Override
    public String getTableName(String event) {
        // For example, module id "abc" maps to table "file_event_abc".
        return "file_event_" + event;
    }

    @Override
    public String getDBName() {
        return "VCodeFileEvent.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only logs; it creates no table here.
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public LinkedHashMap<String, String> columnArgs() {
        // LinkedHashMap keeps the columns in the order they are listed.
        LinkedHashMap<String, String> columnMap = new LinkedHashMap<String, String>(8);
        columnMap.put("event_id", "TEXT");
        columnMap.put("url", "TEXT");
        columnMap.put("start_time", "LONG");
        columnMap.put("file_retry", "INTEGER DEFAULT 0");
        // UNIQUE makes SQLite reject a second row with the same file_id in one table.
        columnMap.put("file_id", "TEXT UNIQUE");
        columnMap.put("delay_time", "INTEGER DEFAULT 0");
        columnMap.put("params", "TEXT");
        columnMap.put("rid", "TEXT");
        columnMap.put("deleted", "INTEGER DEFAULT 0");
        return columnMap;
    }

    /**
     * 当数据库版本升级时触发
     * 此处的旧版本低于数据库版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // No case has a break, so execution starts at the old version and runs every later step.
        // For example, oldVersion 4 runs upgradeToVersion5 and then upgradeToVersion6, while
        // oldVersion 1 calls dropDb before the version 4, 5 and 6 steps.
        switch (oldVersion) {
            case 1:
                dropDb(db);
            case 2:
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A null or empty table list means there is nothing to drop.
        List<String> tableList = getAllTablesName(db, "file_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }

        for (String table : tableList) {
            dropTable(db, table);
        }

        // onCreate only logs, so the dropped tables are not recreated in this method.
        onCreate(db);
    }

    public FileDbHelper() {
        // The version 6 passed here is the target that the upgrade chain in onUpgrade ends at.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"), 6);
        LogUtil.d(TAG, "FileDBHelper 6");
    }

    /**
     * 升级到新版本4 增加一个字段 deleted 代表是否已删除
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tableList = getAllTablesName(db, "file_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }

        for (String table : tableList) {
            // Existing rows get deleted = 0, the same value insert writes for new rows.
            appendColumn(db, table, "deleted", "INTEGER", "0");
        }
    }

    /**
     * 升级到新版本5 增加延时上传字段以及参数字段
     */
    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tableList = getAllTablesName(db, "file_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }

        for (String table : tableList) {
            appendColumn(db, table, "delay_time", "INTEGER", "0");
            // params is added without a default, so older rows hold NULL there.
            appendColumn(db, table, "params", "TEXT");
        }
    }

    /**
     * 升级到新版本6 增加 rid 字段
     */
    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tableList = getAllTablesName(db, "file_event_");
        if (tableList == null || tableList.size() == 0) {
            return;
        }

        for (String table : tableList) {
            // Rows that existed before version 6 have a NULL rid.
            appendColumn(db, table, "rid", "TEXT");
        }
    }
}
