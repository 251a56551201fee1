/*
 * Stores file events for each module in SQLite and decides, after every insert, whether to start
 * an upload or trim the cache. insertEvent writes a row. saveEvent reacts to its result by
 * reporting status and then either calling triggerUploadIfNeeded or maybeDeleteExpireData.
 * queryEvents reads due, undeleted rows in batches, and updateRetryCount stores a file's retry
 * counter. The module and limit callbacks do nothing for this store.
 */
package com.vivo.vcodeimpl.db.c.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.upload.EventUploadManager;
import com.vivo.vcodeimpl.config.ConfigUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.DeviceStateMonitor;
import com.vivo.vcodeimpl.db.a.EventRecord;
import com.vivo.vcodeimpl.db.c.b.BaseDbHelper;
import com.vivo.vcodeimpl.db.c.b.BaseSqliteDao;
import com.vivo.vcodeimpl.db.interf.EventDao;
import com.vivo.vcodeimpl.event.quality.QualityReporter;
import com.vivo.vcodeimpl.m.CollectionUtil;
import com.vivo.vcodeimpl.m.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileEventDao extends BaseSqliteDao implements EventDao<EventRecord> {
    public static FileEventDao getInstance() {
        return InstanceHolder.getInstance();
    }

    public FileDbHelper createDbHelper() {
        return new FileDbHelper();
    }

    /**
     * Each call builds a new FileDbHelper rather than reusing one.
     */
    @Override
    public BaseDbHelper getHelper() {
        return createDbHelper();
    }

    @Override
    public void setUploadEnabled(String moduleId, boolean enable) {
        EventUploadManager.getInstance().reportFileDataFromDB(moduleId, enable);
    }

    @Override
    public void onModuleChanged(String moduleId) {
    }

    @Override
    public void onModuleDisabled(String moduleId) {
    }

    @Override
    public void onLimitChanged(int limit) throws Exception {
    }

    @Override
    public void onBatchSizeChanged(String moduleId, int moduleBatchSize) throws Exception {
    }

    /**
     * Returns the SQLite row id cast to int. SQLiteDatabase.insert gives -1 on failure, and
     * saveEvent and reportBatchResult treat only results above 0 as success.
     */
    @Override
    public int insertEvent(SQLiteDatabase db, String table, EventRecord t) throws Exception {
        ContentValues values = new ContentValues();
        values.put("event_id", t.getEventId());
        values.put("start_time", t.getEventTime());
        values.put("file_id", t.getFileId());
        values.put("file_retry", t.getFileRetry());
        values.put("url", t.getUrl());
        values.put("delay_time", t.getDelayTime());
        values.put("rid", t.getRid());
        Map<String, String> diffMap = t.getParams();
        // Params are stored as a JSON string, or as an empty string when the map is null or empty.
        values.put("params", diffMap != null && !diffMap.isEmpty() ? MapUtil.toJson(t.getParams()).toString() : "");
        //默认都是未删除的
        values.put("deleted", 0);

        return (int) db.insert(table, null, values);
    }

    @Override
    public int insertEvents(SQLiteDatabase db, String table, List<EventRecord> list) throws Exception {
        return 0;
    }

    @Override
    public int updateRetryCount(SQLiteDatabase db, String table, EventRecord t) throws Exception {
        ContentValues values = new ContentValues();
        values.put("file_retry", t.getFileRetry());

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("file_id").append(" = ? ");

        // Matches on file_id, which the table declares UNIQUE, so at most one row changes. The
        // return value is that row count.
        return db.update(table, values, whereClause.toString(), new String[]{t.getFileId()});
    }

    @Override
    public List<EventRecord> queryEvents(SQLiteDatabase db, String table, String moduleId) throws Exception {
        List<EventRecord> list = null;
        Cursor cursor = null;
        try {
            ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
            // A row is due when the gap between now and start_time is at least delay_time. For
            // example, start_time 1000, delay_time 500 and now 1400 give a gap of 400, so that row
            // waits. Newest rows come first, capped at the module's batch size, or at 100 when the
            // module has no config.
            cursor = db.query(table, null,
                    "deleted =? and abs ( ? - start_time ) >= delay_time",
                    new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null, "start_time desc",
                    String.valueOf(moduleConfig == null ? 100 : moduleConfig.getCommonConfig().getBatchSize()));
            // When no row matches, list stays null rather than empty, so callers must handle null.
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + cursor.getCount());
                list = new ArrayList<>();
                do {
                    EventRecord record = new EventRecord();
                    record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    record.setModuleId(moduleId);
                    record.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    record.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    record.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    record.setFileRetry(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    record.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    record.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    record.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    record.setParams(MapUtil.fromJson(cursor.getString(cursor.getColumnIndex("params"))));
                    list.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return list;
    }

    @Override
    public void reportBatchResult(SQLiteDatabase db, String moduleId, int result, List<EventRecord> eventList)
            throws Exception {
        int type;
        String mgs;
        // Status type 1 needs both a positive result and a non-empty list. Any other case reports
        // type 4 with the insert error message.
        if (result > 0 && !CollectionUtil.isEmpty(eventList)) {
            type = 1;
            mgs = null;
        } else {
            type = 4;
            mgs = "insert error";
        }
        reportEventStatus(eventList, type, mgs);
    }

    @Override
    public void saveEvent(SQLiteDatabase db, EventRecord t, int result) throws Exception {
        // Only a positive row id counts as stored. A failure is reported for the rid as type 4 and
        // to QualityReporter with code 3.
        if (result > 0) {
            PCConnUtil.eventReport(t.getRid(), 1, null);
            // 入库成功
            if (NetworkUtils.isWifi(TrackerConfigImpl.getInstance().getContext())
                    && ConfigUtil.isWifiUploadEnabled()
                    && !DeviceStateMonitor.getInstance().isUploadRestricted()
                    && DeviceStateMonitor.getInstance().isUploadAllowed()) {
                // An upload is considered only on Wi-Fi, with Wi-Fi upload enabled and the device
                // neither restricted nor disallowed. Otherwise only the cache limit is checked. On
                // this path, a missing module config returns without either step.
                ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(t.getModuleId());
                if (moduleConfig == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(
                        t.getEventId());
                if (eventConfig == null) {
                    maybeDeleteExpireData(db, t);
                    return;
                }
                // Events with an upload delay are not pushed now, and only the cache limit is
                // checked. queryEvents returns them only once they are due.
                if (eventConfig.getUploadDelay() > 0) {
                    maybeDeleteExpireData(db, t);
                    return;
                }
                triggerUploadIfNeeded(t.getModuleId());
            } else {
                maybeDeleteExpireData(db, t);
            }
        } else {
            LogUtil.e(TAG, "insert file error!!!");
            PCConnUtil.eventReport(t.getRid(), 4, "insert error");
            QualityReporter.getInstance().reportEvent(t.getModuleId(), 3, t.getEventId());
        }
    }

    /**
     * 查询的数据达到批量的时候就出发上传
     */
    public void triggerUploadIfNeeded(String moduleId) {
        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may upload file data error, config is null");
            return;
        }

        // Counts stored rows minus those already uploading. For example, 120 stored and 30
        // uploading leave 90, which is below a batch size of 100, so nothing is triggered.
        if (getEventCount(moduleId) - getUploadingCount(moduleId) < moduleConfig.getCommonConfig().getBatchSize()) {
            return;
        }

        LogUtil.d(TAG, "trigger upload data");
        EventUploadManager.getInstance().reportFileDataFromDB(moduleId, false);
    }

    private void maybeDeleteExpireData(SQLiteDatabase db, EventRecord t) {
        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(t.getModuleId());
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }
        int curCount = getEventCount(t.getModuleId());
        // Nothing is trimmed until the stored count reaches maxCacheCount.
        if (curCount < moduleConfig.getCommonConfig().getMaxCacheCount()) {
            return;
        }

        String moduleId = t.getModuleId();
        // The cast requires mDbHelper to be a FileDbHelper. It sits outside the try, so a
        // ClassCastException would propagate to the caller.
        String tableName = ((FileDbHelper) mDbHelper).getTableName(moduleId);

        // 删除超过15天的数据
        long currentTime = System.currentTimeMillis();
        // 1000 × 60 × 60 × 24 × 15 is fifteen days in milliseconds, so rows that started at or
        // before this cutoff count as expired.
        long fifteenTime = currentTime - 1000L * 60 * 60 * 24 * 15;
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, new String[]{"event_id"}, "start_time <= ? ",
                    new String[]{String.valueOf(fifteenTime)}, null, null, null);
            // Event ids are read before the delete because the rows are gone afterwards. They are
            // reported to QualityReporter with code 0.
            String[] eventIds = readEventIds(cursor);
            int delCount = db.delete(tableName, "start_time <= ? ",
                    new String[]{String.valueOf(fifteenTime)});
            if (delCount > 0) {
                QualityReporter.getInstance().reportEvents(moduleId, 0, eventIds);
                curCount = curCount - delCount;
                LogUtil.d(TAG, "del expire count = " + delCount + ", curCount = " + curCount);
            }
            // 检查是否存在超出限制的数据，如果存在则删除部分
            if (curCount >= moduleConfig.getCommonConfig().getMaxCacheCount()) {
                // Trims the oldest rows by _id down to 90% of the limit. With maxCacheCount 1000
                // and 1050 rows left, 50 + 100 = 150 rows are deleted, leaving 900.
                String whereCursor = "_id in (select _id from " + tableName
                        + " order by _id limit "
                        + (curCount - moduleConfig.getCommonConfig().getMaxCacheCount()
                        + (int) (moduleConfig.getCommonConfig().getMaxCacheCount() * 0.1))
                        + ")";
                // The first cursor is closed before the variable is reused, because finally closes
                // only the last one.
                IoUtil.closeQuietly(cursor);
                cursor = db.query(tableName, new String[]{"event_id"}, whereCursor, null, null, null,
                        null);
                eventIds = readEventIds(cursor);
                int count = db.delete(tableName, whereCursor, null);
                if (count > 0) {
                    QualityReporter.getInstance().reportEvents(moduleId, 0, eventIds);
                    curCount = curCount - count;
                    LogUtil.d(TAG, "delCount = " + count + ", curCount = " + curCount);
                }
            }
            // Records the remaining count for the module in mLog.
            mLog.put(moduleId, curCount);
        } catch (Exception e) {
            // Any failure during cleanup is logged and swallowed, so saveEvent carries on.
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    private String[] readEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // The array is sized to the full row count but filled only for non-empty ids, so trailing
        // slots can stay null. A fresh cursor sits before the first row, so moveToNext visits
        // every row.
        String[] eventIds = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String id = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(id)) {
                    eventIds[index] = id;
                    index++;
                }
            }
        }
        return eventIds;
    }

    public static class InstanceHolder {
        //方式1：静态内部类实现
        private static final FileEventDao INSTANCE = new FileEventDao();

        public static FileEventDao getInstance() {
            return INSTANCE;
        }
    }
}
