/*
 * Opens the per-process SQLite database for file events at schema version 6. It defines the column
 * set shared by each module's table, named file_event_ plus the module id. onUpgrade chains the
 * per-version steps so that an older file gains every column added since its version. onDowngrade
 * drops the matching tables instead. The database getters swallow SQLException and return null, so
 * callers must check the result.
 */
package com.vivo.vcodeimpl.db.c.a;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.c.b.BaseDbHelper;

import java.util.LinkedHashMap;
import java.util.List;

class FileDbHelper extends BaseDbHelper {
    private static final String TAG = RuleUtil.genTag(FileDbHelper.class);

    public FileDbHelper() {
        // The file name is derived per process from VCodeFileEvent.db, so each process keeps its
        // own file. The 6 is the schema version compared against in onUpgrade and onDowngrade.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"),
                6);
        LogUtil.d(TAG, "FileDBHelper 6");
    }

    @Override
    public LinkedHashMap<String, String> getColumns() {
        // LinkedHashMap keeps insertion order, so the columns are declared in the order listed.
        // file_id is UNIQUE, so a second row with the same file id cannot be inserted.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(8);
        columns.put("event_id", "TEXT");
        columns.put("url", "TEXT");
        columns.put("start_time", "LONG");
        columns.put("file_retry", "INTEGER DEFAULT 0");
        columns.put("file_id", "TEXT UNIQUE");
        columns.put("delay_time", "INTEGER DEFAULT 0");
        columns.put("params", "TEXT");
        columns.put("rid", "TEXT");

        //v4
        columns.put("deleted", "INTEGER DEFAULT 0");
        return columns;
    }

    @Override
    public String getTableName(String moduleId) {
        return "file_event_" + moduleId;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (SQLException sqlException) {
            LogUtil.e(TAG, "SQLException: " + sqlException);
        }
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (SQLException sqlException) {
            LogUtil.e(TAG, "SQLException: " + sqlException);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion,
                ", newVersion: " + newVersion));
        // The cases have no break. From version 1, every step up to 5 runs. From 2 or 3, steps 4
        // and 5 run. From 4, only step 5 runs. All of these then reach upgradeToVersion6. Any
        // other old version returns before that step.
        switch (oldVersion) {
            case 1:
                upgradeFromVersion1(db);
            case 2:
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                break;
            default:
                return;
        }
        //更新为V6
        upgradeToVersion6(db);
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        // 添加表字段
        List<String> moduleIds = queryTableNames(db, "file_event_");
        if (moduleIds != null && moduleIds.size() != 0) {
            for (String id : moduleIds) {
                addColumn(db, id, "rid", "TEXT");
            }
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        // 添加表字段
        List<String> moduleIds = queryTableNames(db, "file_event_");
        if (moduleIds != null && moduleIds.size() != 0) {
            for (String id : moduleIds) {
                addColumnWithDefault(db, id, "delay_time", "INTEGER", "0");
                addColumn(db, id, "params", "TEXT");
            }
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        // 添加表字段
        List<String> moduleIds = queryTableNames(db, "file_event_");
        if (moduleIds != null && moduleIds.size() != 0) {
            for (String id : moduleIds) {
                addColumnWithDefault(db, id, "deleted", "INTEGER", "0");
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each matching table is dropped. onCreate only logs here, and when no table matches,
        // nothing is dropped.
        List<String> moduleIds = queryTableNames(db, "file_event_");
        if (moduleIds != null && moduleIds.size() != 0) {
            for (String id : moduleIds) {
                dropTable(db, id);
            }
            onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d(TAG, "onOpen");
    }

}
