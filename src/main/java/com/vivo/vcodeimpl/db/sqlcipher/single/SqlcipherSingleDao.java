/*
 * Stores single tracking events in per-module SQLCipher tables and decides after each insert
 * whether to trigger an upload or to trim the table. Rows arrive through insertRow or insertBatch,
 * and afterInsert or afterInsertBatch then reports the outcome. When the network is available, the
 * config switch is on and power saving is off, an event whose config has zero random delay leads
 * to uploadIfNeeded. Otherwise the table is trimmed by maybeDeleteExpireData, except when the
 * module has no config. Trimming removes expired rows, then the oldest rows beyond the module's
 * max count, reports the discarded ids and refreshes the inherited per-module count maps.
 * queryRows feeds the uploader with rows allowed on the current network level whose delay has
 * passed.
 */
package com.vivo.vcodeimpl.db.sqlcipher.single;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.EventRouter;
import com.vivo.vcodeimpl.db.entity.EventEntity;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import com.vivo.vcodeimpl.db.interf.ModuleDao;
import com.vivo.vcodeimpl.db.sqlcipher.helper.BaseDbHelper;
import com.vivo.vcodeimpl.db.sqlcipher.helper.BaseTableDao;
import quality.QualityManager;
import com.vivo.vcodeimpl.report.SingleEventReporter;
import com.vivo.vcodeimpl.common.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SqlcipherSingleDao extends BaseTableDao implements ModuleDao<EventEntity> {

    /**
     * INSTANCE is built when the JVM first initializes this holder, which happens once and is
     * thread-safe, so every getInstance call shares one DAO.
     */
    public static class InstanceHolder {

        private static final SqlcipherSingleDao INSTANCE = new SqlcipherSingleDao();

        public static SqlcipherSingleDao getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Deletes no module as such: it opens the writable database and only runs the expiry and
     * overflow trim for moduleId. A null database or any exception is logged and swallowed.
     */
    @Override
    public void deleteModule(String moduleId) {
        try {
            SQLiteDatabase db = ((SqlcipherSingleDbHelper) this.dbHelper).getWritableDatabase();
            if (db == null) {
                LogUtil.w(this.tag, "onUploadSingleFail get db null!");
            } else {
                maybeDeleteExpireData(db, moduleId);
            }
        } catch (Exception e) {
            LogUtil.e(this.tag, "onUploadSingleFail get db error! " + e.getMessage());
        }
    }

    public static SqlcipherSingleDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Collects non-empty event_id values in cursor order into an array sized by the cursor's row
     * count. Rows with an empty id are skipped, so the slots at the end stay null. Returns null
     * for a null cursor and leaves the cursor moved past its last row.
     */
    private String[] getEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int i = 0;
        String[] eventIds = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String string = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(string)) {
                    eventIds[i] = string;
                    i++;
                }
            }
        }
        return eventIds;
    }

    /**
     * Runs only when the module has a config and its current count has reached the max count;
     * below that limit, even expired rows are kept.
     */
    private void maybeDeleteExpireData(SQLiteDatabase db, String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        if (config == null) {
            LogUtil.e(this.tag, "may delete single data error, config is null");
            return;
        }
        int curCount = getCurCount(moduleId);
        if (curCount < config.getModule().getMaxCount()) {
            return;
        }
        LogUtil.d(this.tag, "delete expireData!!!");
        String tableName = ((SqlcipherSingleDbHelper) this.dbHelper).getTableName(moduleId);
        // Events older than 15 days are expired.
        long expireTime = System.currentTimeMillis() - 1296000000L;
        Cursor cursor = null;
        try {
            // The ids are read with the same selection before the delete, so the discarded events
            // can be named to QualityManager afterwards.
            cursor = db.query(tableName, new String[]{"event_id"}, "event_time <= ? ", new String[]{String.valueOf(expireTime)}, null, null, null);
            String[] expiredIds = getEventIds(cursor);
            int deleteCount = db.delete(tableName, "event_time <= ? ", new String[]{String.valueOf(expireTime)});
            if (deleteCount > 0) {
                QualityManager.getInstance().onDiscardArray(moduleId, 0, expiredIds);
                curCount -= deleteCount;
            }
            // If the count is still at or above the limit, the oldest rows by _id are dropped: the
            // overflow plus a margin of ten percent of maxCount, capped at 100. For example,
            // maxCount 1000 and curCount 1005 give limit 5+min(100,100)=105, leaving 900; maxCount
            // 500 and curCount 500 give limit 0+50=50, leaving 450.
            if (curCount >= config.getModule().getMaxCount()) {
                LogUtil.i(this.tag, "table " + moduleId + " is full! delete more!!!");
                int maxCount = config.getModule().getMaxCount();
                String selection = "_id in (select _id from " + tableName + " order by _id limit " + (curCount - maxCount + Math.min((int) (maxCount * 0.1f), 100)) + ")";
                // Closes the first cursor before the variable is reused, because the finally block
                // only closes the cursor it holds at that point.
                IoUtil.closeQuietly(cursor);
                cursor = db.query(tableName, new String[]{"event_id"}, selection, null, null, null, null);
                String[] moreIds = getEventIds(cursor);
                int moreDeleteCount = db.delete(tableName, selection, null);
                if (moreDeleteCount > 0) {
                    QualityManager.getInstance().onDiscardArray(moduleId, 0, moreIds);
                    curCount -= moreDeleteCount;
                    LogUtil.d(this.tag, "delCount = " + moreDeleteCount + ", curCount = " + curCount);
                }
            }
            // Caches the recomputed count and the regular count in the inherited maps; if an
            // exception was thrown earlier, neither map is updated.
            this.curCountMap.put(moduleId, curCount);
            this.regularCountMap.put(moduleId, getRegularCount(db, moduleId));
        } catch (Exception e) {
            LogUtil.e(this.tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Maps the network type to the level compared against net_limit: type 0 gives 0, type 1 gives
     * 1, and any other type gives -1, which queryRows treats as no usable network.
     */
    private int getNetworkLevel() {
        int netWorkType = NetworkUtils.getNetWorkType(TrackerConfigImpl.getInstance().getContext());
        if (netWorkType == 0) {
            return 0;
        }
        if (netWorkType != 1) {
            return -1;
        }
        return 1;
    }

    /**
     * Builds one row from the entity with deleted set to 0 and returns the row id from
     * SQLiteDatabase.insert, narrowed to int. A failed insert gives -1, which handleInsertResult
     * treats as an error. Unlike insertBatch, this method does not call onInserted.
     */
    public int insert(SQLiteDatabase db, String table, EventEntity data) throws Exception {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", data.getEventId());
        contentValues.put("event_time", Long.valueOf(data.getEventTime()));
        contentValues.put("st", Long.valueOf(data.getSt()));
        contentValues.put("size", Long.valueOf(data.getSize()));
        contentValues.put("no", data.getNo());
        contentValues.put("ms", data.getMs());
        contentValues.put("event_json", data.getEventJson());
        contentValues.put("net_limit", Integer.valueOf(data.getNetLimit()));
        contentValues.put("rid", data.getRid());
        contentValues.put("deleted", (Integer) 0);
        contentValues.put("versionInfo", data.getVersionInfo());
        contentValues.put("delay_time", Long.valueOf(data.getDelayTime()));
        return (int) db.insert(table, null, contentValues);
    }

    @Override
    public int updateRow(SQLiteDatabase db, String table, DbEntity data) throws Exception {
        return update(db, table, (EventEntity) data);
    }

    @Override
    public int insertBatch(SQLiteDatabase db, String table, List list) throws Exception {
        int i = 0;
        for (EventEntity eventEntity : (List<EventEntity>) list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("event_id", eventEntity.getEventId());
            contentValues.put("event_time", Long.valueOf(eventEntity.getEventTime()));
            contentValues.put("st", Long.valueOf(eventEntity.getSt()));
            contentValues.put("size", Long.valueOf(eventEntity.getSize()));
            contentValues.put("no", eventEntity.getNo());
            contentValues.put("ms", eventEntity.getMs());
            contentValues.put("event_json", eventEntity.getEventJson());
            contentValues.put("net_limit", Integer.valueOf(eventEntity.getNetLimit()));
            contentValues.put("rid", eventEntity.getRid());
            contentValues.put("deleted", (Integer) 0);
            contentValues.put("versionInfo", eventEntity.getVersionInfo());
            contentValues.put("delay_time", Long.valueOf(eventEntity.getDelayTime()));
            int rowId = (int) db.insert(table, null, contentValues);
            if (rowId > 0) {
                onInserted(rowId, eventEntity);
                i++;
            }
        }
        return i;
    }

    @Override
    public List<EventEntity> queryRows(SQLiteDatabase db, String table, String moduleId) throws Exception {
        Cursor cursor = null;
        try {
            int networkLevel = getNetworkLevel();
            if (networkLevel == -1) {
                LogUtil.e(this.tag, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
            // Selects rows whose net_limit is at most the current level, that are not marked
            // deleted, and whose delay has elapsed, ordered newest first and limited to the
            // module's upload count, or 100 without a config. For example, level 1 admits
            // net_limit 0 and 1, and an event at now-5000 with delay_time 10000 is skipped until
            // later.
            cursor = db.query(table, null, "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time", new String[]{String.valueOf(networkLevel), String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null, "event_time desc", String.valueOf(config == null ? 100 : config.getModule().getUploadCount()));
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            LogUtil.d(this.tag, "query singleEntity, cursor.count = " + cursor.getCount());
            List<EventEntity> list = new ArrayList<>(cursor.getCount());
            do {
                EventEntity eventEntity = new EventEntity();
                eventEntity.setModuleId(moduleId);
                eventEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                eventEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                eventEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                // st is read only when the column is present in the result.
                int columnIndex = cursor.getColumnIndex("st");
                if (columnIndex != -1) {
                    eventEntity.setSt(cursor.getLong(columnIndex));
                }
                eventEntity.setNo(cursor.getString(cursor.getColumnIndex("no")));
                eventEntity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                eventEntity.setEventJson(cursor.getString(cursor.getColumnIndex("event_json")));
                eventEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                eventEntity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                eventEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                eventEntity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                eventEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                list.add(eventEntity);
            } while (cursor.moveToNext());
            return list;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    @Override
    public int insertRow(SQLiteDatabase db, String table, DbEntity data) throws Exception {
        return insert(db, table, (EventEntity) data);
    }

    @Override
    public void afterInsert(SQLiteDatabase db, DbEntity item, int insertRet) throws Exception {
        handleInsertResult(db, (EventEntity) item, insertRet);
    }

    @Override
    public void afterInsertBatch(SQLiteDatabase db, String table, int insertRet, List list) throws Exception {
        // On the failure path, reportError is called with code 4 and the whole list is counted as
        // discarded with reason 3, keyed by the table name.
        if (insertRet <= 0 || CollectionUtil.isEmpty(list)) {
            LogUtil.e(this.tag, "insert single error!!!");
            reportError(list, 4, "insert error");
            QualityManager.getInstance().onDiscardCount(table, 3, list.size());
            return;
        }
        // Reports success code 1 for the batch before deciding between an upload and a trim.
        reportError(list, 1, null);
        if (NetworkUtils.isAvailable(TrackerConfigImpl.getInstance().getContext()) && ConfigSwitch.isEnabled()) {
            EventRouter eventRouter = EventRouter.getInstance();
            if (!eventRouter.isPowerSavingNow() && eventRouter.isNotPowerSaving()) {
                ModuleConfig config = ConfigManager.getInstance().getConfig(table);
                if (config == null) {
                    return;
                }
                // If any event in the batch has no random delay, an upload is attempted; otherwise
                // only trimming is done. This matches the single-insert path in
                // handleInsertResult.
                if (!needsUpload(config, list)) {
                    maybeDeleteExpireData(db, table);
                    return;
                } else {
                    uploadIfNeeded(table);
                    return;
                }
            }
        }
        maybeDeleteExpireData(db, table);
    }

    /**
     * Returns true as soon as one event has an event config with random delay 0. Events without an
     * event config never count, and an empty or null list gives false.
     */
    public boolean needsUpload(ModuleConfig config, List<EventEntity> list) {
        if (CollectionUtil.isEmpty(list)) {
            return false;
        }
        for (EventEntity eventEntity : list) {
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(eventEntity.getEventId());
            if (eventConfig != null && eventConfig.getRandomDelay() == 0) {
                return true;
            }
        }
        return false;
    }

    public int update(SQLiteDatabase db, String table, EventEntity data) throws Exception {
        LogUtil.w(this.tag, "update not impl!!");
        return 0;
    }

    /**
     * newDbHelper delegates here, so the base class gets a fresh single-event helper on each call.
     */
    public SqlcipherSingleDbHelper createDbHelper() {
        return new SqlcipherSingleDbHelper();
    }

    @Override
    public BaseDbHelper newDbHelper() {
        return createDbHelper();
    }

    /**
     * Reports code 4 and discards the event with reason 3 when insertRet is not positive; in that
     * case nothing is trimmed. After a success it reports code 1.
     */
    public void handleInsertResult(SQLiteDatabase db, EventEntity item, int insertRet) throws Exception {
        if (insertRet <= 0) {
            PCConnUtil.eventReport(item.getRid(), 4, "insert error");
            LogUtil.e(this.tag, "insert single error!!!");
            QualityManager.getInstance().onDiscardText(item.getModuleId(), 3, item.getEventId());
            return;
        }
        PCConnUtil.eventReport(item.getRid(), 1, null);
        if (NetworkUtils.isAvailable(TrackerConfigImpl.getInstance().getContext()) && ConfigSwitch.isEnabled()) {
            EventRouter eventRouter = EventRouter.getInstance();
            if (!eventRouter.isPowerSavingNow() && eventRouter.isNotPowerSaving()) {
                ModuleConfig config = ConfigManager.getInstance().getConfig(item.getModuleId());
                if (config == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(item.getEventId());
                // A missing event config is handled like a delayed event: the table is trimmed
                // instead of attempting an upload.
                if (eventConfig == null || eventConfig.getRandomDelay() > 0) {
                    maybeDeleteExpireData(db, item.getModuleId());
                    return;
                } else {
                    uploadIfNeeded(item.getModuleId());
                    return;
                }
            }
        }
        // Reached when the network is unavailable, the switch is off, or power saving is active.
        maybeDeleteExpireData(db, item.getModuleId());
    }

    /**
     * Triggers a non-forced reportFromDb only when the current count minus the delayed count
     * reaches the module's upload count. For example, with 120 rows, 30 of them delayed and an
     * upload count of 100, 90 is below 100, so nothing is sent.
     */
    public void uploadIfNeeded(String str) {
        ModuleConfig config = ConfigManager.getInstance().getConfig(str);
        if (config == null) {
            LogUtil.e(this.tag, "may upload single data error, config is null");
            return;
        }
        if (getCurCount(str) - getDelayedCount(str) >= config.getModule().getUploadCount()) {
            LogUtil.d(this.tag, "trigger upload data");
            SingleEventReporter.getInstance().reportFromDb(str, false);
        }
    }

    /**
     * Deletion callbacks do nothing for this DAO.
     */
    @Override
    public void onDeleted(int count) {
    }

    @Override
    public void onDeleteCount(String table, int count) {
    }

    /**
     * Passes the table and the network flag straight to the single-event reporter.
     */
    @Override
    public void upload(String table, boolean isWifiUpload) {
        SingleEventReporter.getInstance().reportFromDb(table, isWifiUpload);
    }

    @Override
    public void tryUpload(String table) {
        super.tryUpload(table);
    }
}
