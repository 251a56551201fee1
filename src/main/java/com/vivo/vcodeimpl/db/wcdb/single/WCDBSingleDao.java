/*
 * Stores single tracking events in one SQLite table per module through WCDB, hands pending rows to
 * the uploader and trims tables that grow past the module's maximum row count. Inserts go through
 * insertSingle or doInsertBatch. Their results come back to handleInsertResult or onBatchInserted,
 * which either call triggerUploadIfNeeded or, when uploading is not possible now, call countRows
 * to discard old rows. doQuery picks the rows that may be sent on the current network once their
 * delay has passed. The count caches curCounts and delayCounts and the dbHelper come from the base
 * class and are shared with it, and countRows rewrites both caches after deleting.
 */
package com.vivo.vcodeimpl.db.wcdb.single;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.common.CollectionUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.EventRouter;
import com.vivo.vcodeimpl.db.entity.EventEntity;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import com.vivo.vcodeimpl.db.interf.ModuleDao;
import com.vivo.vcodeimpl.db.wcdb.base.BaseDatabase;
import com.vivo.vcodeimpl.db.wcdb.base.BaseEntityDao;
import quality.QualityManager;
import com.vivo.vcodeimpl.report.SingleEventReporter;

import java.util.ArrayList;
import java.util.List;

public class WCDBSingleDao extends BaseEntityDao implements ModuleDao<EventEntity> {

    /**
     * Holder idiom: the JVM initialises instance only when the holder class is first used, so the
     * singleton is built lazily and once without explicit locking.
     */
    public static class InstanceHolder {
        private static final WCDBSingleDao instance = new WCDBSingleDao();

        public static WCDBSingleDao getInstance() {
            return instance;
        }
    }

    public static WCDBSingleDao getInstance() {
        return WCDBSingleDao.InstanceHolder.getInstance();
    }

    /**
     * Collects the event_id of each row of a freshly opened cursor. The array is sized by
     * getCount, and rows with an empty id are skipped without shifting, so trailing slots stay
     * null; for example three rows with one empty id give [a, b, null]. A null cursor yields null.
     */
    private String[] extractEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String[] eventIds = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    eventIds[index++] = eventId;
                }
            }
        }
        return eventIds;
    }

    /**
     * 上限，删除老数据
     */
    private void countRows(SQLiteDatabase db, String moduleId) {
        // Trims the module table once the row count reaches the configured maximum. It first
        // removes every row older than 15 days, then, if the table is still full, the oldest rows
        // by _id. Without a module config nothing is deleted.
        ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        if (config == null) {
            LogUtil.e(TAG, "may delete single data error, config is null");
            return;
        }
        // Below the maximum nothing happens; at exactly the maximum the trim already runs.
        int rowNum = getCurCount(moduleId);
        //超过限制上限
        if (rowNum < config.getModule().getMaxCount()) {
            return;
        }

        LogUtil.d(TAG, "delete expireData!!!");

        // 先删除有效期前的数据
        Cursor cursor = null;
        String tableName = ((WCDBSingleDbHelper) dbHelper).getTableName(moduleId);
        // 15 days in milliseconds is 1,296,000,000, which still fits in int arithmetic before it
        // is subtracted from the long clock value.
        long timeDeleteAfter = System.currentTimeMillis() - 15 * 24 * 60 * 60 * 1000;
        try {
            cursor = db.query(tableName,
                    new String[]{"event_id"},
                    "event_time <= ? ",
                    new String[]{String.valueOf(timeDeleteAfter)},
                    null,
                    null,
                    null);
            // Ids are collected before the delete so the discarded events can be reported to
            // QualityManager with reason 0 afterwards, and rowNum is lowered by the count actually
            // deleted.
            String[] expireEventIds = extractEventIds(cursor);
            int effect = db.delete(tableName,
                    "event_time <= ? ",
                    new String[]{String.valueOf(timeDeleteAfter)});
            if (effect > 0) {
                QualityManager.getInstance().onDiscardArray(moduleId, 0, expireEventIds);
                rowNum -= effect;
            }

            //依然超过限制，删除最早一批数据
            if (rowNum >= config.getModule().getMaxCount()) {
                LogUtil.i(TAG, "table " + moduleId + " is full! delete more!!!");
                // Deletes the excess plus a margin of 10% of the maximum, capped at 100 rows,
                // lowest _id first. Example: maximum 5000 with 5000 rows gives 0 + min(500, 100) =
                // 100 rows; maximum 500 with 520 rows gives 20 + 50 = 70 rows.
                String deleteExpireTimeSql = "_id in (select _id from " + tableName + " order by _id limit " + (rowNum - config.getModule().getMaxCount() + Math.min(((int) (0.1f * config.getModule().getMaxCount())), 100)) + ")";

                // The first cursor is closed here before the variable is reused, because the
                // finally block only closes the last one.
                IoUtil.closeQuietly(cursor);
                cursor = db.query(tableName,
                        new String[]{"event_id"},
                        deleteExpireTimeSql,
                        null,
                        null,
                        null,
                        null);
                String[] eventIds = extractEventIds(cursor);
                int delCount = db.delete(tableName, deleteExpireTimeSql, null);
                if (delCount > 0) {
                    QualityManager.getInstance().onDiscardArray(moduleId, 0, eventIds);
                    rowNum -= delCount;
                    LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + rowNum);
                }
            }

            // 重新计算缓存的数据条数
            curCounts.put(moduleId, rowNum);
            // Both caches are refreshed after trimming: the current count from the arithmetic
            // above and the delay count recomputed by countValidRows. Any exception during the
            // trim is only logged.
            delayCounts.put(moduleId, countValidRows(db, moduleId));
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    // 上限，删除老数据
    @Override
    public void deleteModule(String moduleId) {
        // Only trims the module table through countRows; the table itself stays. Failure to open
        // the database is logged and swallowed.
        SQLiteDatabase db = null;
        try {
            db = ((WCDBSingleDbHelper) dbHelper).getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "onUploadSingleFail get db null!");
                return;
            }
            countRows(db, moduleId);
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadSingleFail get db error! " + e.getMessage());
        }
    }

    /**
     * 获取网络状态
     */
    private int getNetworkLimit() {
        // Maps the network type from NetworkUtils to the value compared with each row's net_limit.
        // Types 0 and 1 pass through and anything else becomes -1, which doQuery treats as no
        // usable network.
        int networkCase;
        Context context = TrackerConfigImpl.getInstance().getContext();
        switch (NetworkUtils.getNetWorkType(context)) {
            case 0:
                networkCase = 0;
                break;
            case 1:
                networkCase = 1;
                break;
            default:
                networkCase = -1;
        }
        return networkCase;
    }

    /**
     * Writes every stored column of the event, with deleted always starting at 0. The row id from
     * db.insert is narrowed to int, and a failed insert gives -1, which handleInsertResult treats
     * as an error.
     */
    public int insertSingle(SQLiteDatabase db, String tableName, EventEntity entity) throws Exception {
        ContentValues values = new ContentValues();
        values.put("event_id", entity.getEventId());
        values.put("event_time", entity.getEventTime());
        values.put("st", entity.getSt());
        values.put("size", entity.getSize());
        values.put("no", entity.getNo());
        values.put("ms", entity.getMs());
        values.put("event_json", entity.getEventJson());
        values.put("net_limit", entity.getNetLimit());
        values.put("rid", entity.getRid());
        values.put("deleted", 0);
        values.put("versionInfo", entity.getVersionInfo());
        values.put("delay_time", entity.getDelayTime());
        return (int) (db.insert(tableName, null, values));
    }

    @Override
    public int insertSingle(SQLiteDatabase db, String tableName, DbEntity en) throws Exception {
        // The DbEntity overloads of insertSingle and updateSingle both go to the typed
        // insertSingle. The typed updateSingle only logs and returns 0.
        return insertSingle(db, tableName, (EventEntity) en);
    }

    @Override
    public int doInsertBatch(SQLiteDatabase db, String tableName, List entityList) throws Exception {
        // Inserts row by row with the same column mapping as insertSingle. Only rows with a
        // positive id count toward the result and are passed to afterInsert. An exception from
        // insert stops the loop and propagates.
        int res = 0;
        for (EventEntity entity : (List<EventEntity>) entityList) {
            ContentValues values = new ContentValues();
            values.put("event_id", entity.getEventId());
            values.put("event_time", entity.getEventTime());
            values.put("st", entity.getSt());
            values.put("size", entity.getSize());
            values.put("no", entity.getNo());
            values.put("ms", entity.getMs());
            values.put("event_json", entity.getEventJson());
            values.put("net_limit", entity.getNetLimit());
            values.put("rid", entity.getRid());
            values.put("deleted", 0);
            values.put("versionInfo", entity.getVersionInfo());
            values.put("delay_time", entity.getDelayTime());
            int j = (int) (db.insert(tableName, null, values));
            if (j > 0) {
                res++;
                afterInsert(j, entity);
            }
        }
        return res;
    }

    @Override
    public List<EventEntity> doQuery(SQLiteDatabase db, String tableName, String moduleId) throws Exception {
        Cursor cursor = null;
        try {
            // Without a usable network nothing is read and null is returned, just as for an empty
            // result.
            int limit = getNetworkLimit();
            if (limit == -1) {
                LogUtil.e(TAG, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
            // A row qualifies when its net_limit is at most the current network value, it is not
            // marked deleted and its delay has elapsed; with event_time 3000 ms ago and delay_time
            // 5000 the row still waits. Newest rows come first, capped by the module's query
            // limit, or by 100 without a config.
            cursor = db.query(tableName,
                    null,
                    "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(limit), String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null,
                    null,
                    "event_time desc",
                    String.valueOf(config == null ? 100 : config.getModule().getQueryLimit()));

            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            LogUtil.d(TAG, "query singleEntity, cursor.count = " + cursor.getCount());

            List<EventEntity> list = new ArrayList<EventEntity>(cursor.getCount());
            do {
                EventEntity entity = new EventEntity();
                entity.setModuleId(moduleId);
                entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                entity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                entity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                // st is read only when the column exists; the other columns are looked up without
                // that check.
                int index = cursor.getColumnIndex("st");
                if(index != -1){
                    entity.setSt(cursor.getLong(index));
                }
                entity.setNo(cursor.getString(cursor.getColumnIndex("no")));
                entity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                entity.setEventJson(cursor.getString(cursor.getColumnIndex("event_json")));
                entity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                entity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                entity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                entity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                entity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                list.add(entity);
            } while (cursor.moveToNext());
            return list;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    @Override
    public void onDeleted(int rows) {

    }

    /**
     * Follows a single insert. A positive id reports the event with status 1, then either tries an
     * upload or, when the network is down, the switch is off or power saving is active, trims the
     * table. Events with a random delay above 0, or without module or event config, end without
     * either. A failed insert reports status 4 and counts one discard with reason 3.
     */
    public void handleInsertResult(SQLiteDatabase db, EventEntity entity, int newId) throws Exception {
        if (newId > 0) {
            PCConnUtil.eventReport(entity.getRid(), 1, null);
            Context context = TrackerConfigImpl.getInstance().getContext();
            if (NetworkUtils.isAvailable(context) && ConfigSwitch.isSwitchOn() && !EventRouter.getInstance().isPowerSavingNow() && EventRouter.getInstance().isNotPowerSaving()) {
                ModuleConfig config = ConfigManager.getInstance().getConfig(entity.getModuleId());
                if (config == null) {return;}
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
                if (eventConfig == null) {return;}
                //开启随机延时上传的事件不走上限上传
                if (eventConfig.getRandomDelay() > 0) {
                    return;
                }
                triggerUploadIfNeeded(entity.getModuleId());
            } else {
                countRows(db, entity.getModuleId());
            }
        } else {
            LogUtil.e(TAG, "insert single error!!!");
            PCConnUtil.eventReport(entity.getRid(), 4, "db error");
            QualityManager.getInstance().onDiscardText(entity.getModuleId(), 3, entity.getEventId());
        }
    }

    @Override
    public void handleInsertResult(SQLiteDatabase db, DbEntity en, int newId) throws Exception {
        handleInsertResult(db, (EventEntity) en, newId);
    }

    /**
     * Batch counterpart of handleInsertResult. Unlike the single path, a batch with no event
     * eligible for immediate upload still goes through countRows. On failure every source event is
     * reported with status 4, and srcList.size() discards are counted with reason 3.
     */
    @Override
    public void onBatchInserted(SQLiteDatabase db, String moduleId, int successCount, List srcList) throws Exception {
        if (successCount > 0 && !CollectionUtil.isEmpty(srcList)) {
            reportEvents(srcList, 1, null);
            Context context = TrackerConfigImpl.getInstance().getContext();
            if (NetworkUtils.isAvailable(context) && ConfigSwitch.isSwitchOn() && !EventRouter.getInstance().isPowerSavingNow() && EventRouter.getInstance().isNotPowerSaving()) {
                ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
                if (config == null) {return;}
                //开启随机延时上传的事件不走上限上传
                if (!hasUploadableEvent(config, srcList)) {
                    countRows(db, moduleId);
                    return;
                }
                triggerUploadIfNeeded(moduleId);
            } else {
                countRows(db, moduleId);
            }
        } else {
            LogUtil.e(TAG, "insert single error!!!");
            reportEvents(srcList, 4, "insert error");
            QualityManager.getInstance().onDiscardCount(moduleId, 3, srcList.size());
        }
    }

    @Override
    public void onEntitiesDeleted(String moduleId, int rows) {

    }

    @Override
    public void uploadRecords(String moduleId, boolean force) {
        SingleEventReporter.getInstance().reportFromDb(moduleId, force);
    }

    /**
     * Returns true as soon as one event has an event config with randomDelay 0. Events without
     * config are ignored, and an empty or null list gives false.
     */
    public boolean hasUploadableEvent(ModuleConfig config, List<EventEntity> events) {
        if (CollectionUtil.isEmpty(events)) {
            return false;
        }
        for (EventEntity eventEntity : events) {
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(eventEntity.getEventId());
            // 如果有一个事件不开启延时上传，则说明需要优先考虑事件的上限上传策略
            if (eventConfig != null && eventConfig.getRandomDelay() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never writes anything; the DbEntity overload does not call it.
     */
    public int updateSingle(SQLiteDatabase db, String tableName, EventEntity entity) throws Exception {
        LogUtil.w(TAG, "update not impl!!");
        return 0;
    }

    @Override
    public int updateSingle(SQLiteDatabase db, String tableName, DbEntity entity) throws Exception {
        return insertSingle(db, tableName, (EventEntity) entity);
    }

    /**
     * Each call builds a new helper, and createProvider hands it to the base class as its
     * database.
     */
    public WCDBSingleDbHelper newDbHelper() {
        return new WCDBSingleDbHelper();
    }

    @Override
    public BaseDatabase createProvider() {
        return newDbHelper();
    }

    @Override
    public void tryUpload(String moduleId) {
        super.tryUpload(moduleId);
    }

    /**
     * Uploads only when the rows not counted as delayed reach one query batch. Example: 120 rows
     * with 30 delayed and a query limit of 100 give 90, so no upload; at 130 rows the reporter is
     * started with force false.
     */
    public void triggerUploadIfNeeded(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        if (config == null) {
            LogUtil.e(TAG, "may upload single data error, config is null");
            return;
        }

        if (getCurCount(moduleId) - getDelayCount(moduleId) < config.getModule().getQueryLimit()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        SingleEventReporter.getInstance().reportFromDb(moduleId, false);
    }

}
