/*
 * Stores each single event as one row of a shared table, separated by module_id, in a per-process
 * file named through SystemUtil. Every insert reports its outcome by rid through PCConnUtil.
 * afterInsert then trims the module with deleteModule. If the remaining count reaches the trigger
 * size, it asks SingleEventReporter to upload from the store. Reads return at most 500 rows of a
 * module per call.
 */
package com.vivo.vcodeimpl.db.c.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.db.b.SingleDbEntity;
import com.vivo.vcodeimpl.db.interf.ModuleDao;
import com.vivo.vcodeimpl.report.SingleEventReporter;

import java.util.ArrayList;
import java.util.List;

import quality.QualityManager;

/**
 * Stored single events in plain SQLite, one table for all modules. After an insert, a module
 * whose stored count reaches its trigger size is uploaded; a module over its maximum loses its
 * events older than 15 days, then its oldest ones.
 */
public class SqliteSingleEventDao implements ModuleDao<SingleDbEntity> {
    private static final String TAG = RuleUtil.genTag(SqliteSingleEventDao.class);
    private static final String TABLE = "single_event";
    /**
     * 15 days in milliseconds: 15 * 24 * 60 * 60 * 1000 = 1296000000.
     */
    private static final long EXPIRE_MILLIS = 15L * 24 * 60 * 60 * 1000;
    /**
     * Created lazily by getInstance. SqlCipherSingleEventDao keeps its own separate instance.
     */
    private static SqliteSingleEventDao sInstance;
    private final SQLiteOpenHelper helper;

    /**
     * A subclass passes its own file name and gets the same table in a separate database.
     */
    protected SqliteSingleEventDao(String dbName) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        // TrackerConfigImpl must already hold a context. The helper opens the file lazily, on the
        // first getWritableDatabase or getReadableDatabase.
        helper = new SQLiteOpenHelper(context, SystemUtil.getProcessDBName(context, dbName), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, module_id TEXT, event_id TEXT,"
                        + " event_time INTEGER, start_time INTEGER, time_ms TEXT, serial_no TEXT, event_name TEXT,"
                        + " data_size INTEGER, version_info TEXT, net_limit INTEGER, delay_time INTEGER, rid TEXT,"
                        + " main_sim TEXT, net_status TEXT, priority INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SqliteSingleEventDao getInstance() {
        if (sInstance == null) {
            sInstance = new SqliteSingleEventDao("VCodeSingleEvent.db");
        }
        return sInstance;
    }

    /**
     * Maps every column except _id, which SQLite assigns. updateEntity reuses this, so an update
     * rewrites every column.
     */
    private static ContentValues values(SingleDbEntity e) {
        ContentValues v = new ContentValues();
        v.put("module_id", e.getModuleId());
        v.put("event_id", e.getEventId());
        v.put("event_time", e.getEventTime());
        v.put("start_time", e.getStartTime());
        v.put("time_ms", e.getTimeMs());
        v.put("serial_no", e.getSerialNo());
        v.put("event_name", e.getEventName());
        v.put("data_size", e.getDataSize());
        v.put("version_info", e.getVersionInfo());
        v.put("net_limit", e.getNetLimit());
        v.put("delay_time", e.getDelayTime());
        v.put("rid", e.getRid());
        v.put("main_sim", e.getMainSim());
        v.put("net_status", e.getNetStatus());
        v.put("priority", e.getPriority());
        return v;
    }

    @Override
    public void initTable(String moduleId) {
        // Opening a writable database creates the shared table on first use. The module id plays
        // no part in this.
        helper.getWritableDatabase();
    }

    @Override
    public void insertEntity(SingleDbEntity entity) {
        long row = helper.getWritableDatabase().insert(TABLE, null, values(entity));
        // insert returns -1 on failure. The event is then reported with code 4 and is neither
        // trimmed nor counted toward an upload.
        if (row < 0) {
            PCConnUtil.eventReport(entity.getRid(), 4, "insert error");
            return;
        }
        // The new row id becomes the entity's id, which deleteEntity and updateEntity later match
        // on.
        entity.setId((int) row);
        PCConnUtil.eventReport(entity.getRid(), 1, null);
        afterInsert(entity.getModuleId());
    }

    @Override
    public void insertBatch(List<SingleDbEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SingleDbEntity entity : entityList) {
                // A failed row gets -1 as its id and the loop continues.
                entity.setId((int) db.insert(TABLE, null, values(entity)));
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; an exception during the
            // loop rolls back every row of the batch.
            db.endTransaction();
        }
        // The module is taken from the first entity, so only that module is trimmed and checked.
        afterInsert(entityList.get(0).getModuleId());
    }

    private void afterInsert(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        // With no config yet, the insert triggers neither trimming nor an upload.
        if (config == null) {
            return;
        }
        // Trimming runs first, so the count compared next is taken after any discards. Example:
        // trigger 50 with 49 stored plus this event gives 50 >= 50, so an upload is requested.
        deleteModule(moduleId);
        if (getCurCount(moduleId) >= config.getModule().getTriggerUpSize()) {
            tryUpload(moduleId);
        }
    }

    @Override
    public List<SingleDbEntity> queryEntities(String moduleId) {
        List<SingleDbEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Returns at most 500 rows of this module: highest priority first, then oldest _id
            // first within a priority.
            c = helper.getReadableDatabase().query(TABLE, null, "module_id = ?", new String[]{moduleId}, null, null,
                    "priority DESC, _id ASC", "500");
            while (c.moveToNext()) {
                // rid is given to the constructor; every other column is set through a setter.
                SingleDbEntity e = new SingleDbEntity(c.getString(c.getColumnIndexOrThrow("rid")));
                e.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
                e.setModuleId(c.getString(c.getColumnIndexOrThrow("module_id")));
                e.setEventId(c.getString(c.getColumnIndexOrThrow("event_id")));
                e.setEventTime(c.getLong(c.getColumnIndexOrThrow("event_time")));
                e.setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")));
                e.setTimeMs(c.getString(c.getColumnIndexOrThrow("time_ms")));
                e.setSerialNo(c.getString(c.getColumnIndexOrThrow("serial_no")));
                e.setEventName(c.getString(c.getColumnIndexOrThrow("event_name")));
                e.setDataSize(c.getLong(c.getColumnIndexOrThrow("data_size")));
                e.setVersionInfo(c.getString(c.getColumnIndexOrThrow("version_info")));
                e.setNetLimit(c.getInt(c.getColumnIndexOrThrow("net_limit")));
                e.setDelayTime(c.getInt(c.getColumnIndexOrThrow("delay_time")));
                e.setMainSim(c.getString(c.getColumnIndexOrThrow("main_sim")));
                e.setNetStatus(c.getString(c.getColumnIndexOrThrow("net_status")));
                e.setPriority(c.getInt(c.getColumnIndexOrThrow("priority")));
                list.add(e);
            }
        } catch (Exception e) {
            // On any failure the error is logged and the rows read so far are returned, which may
            // be none.
            LogUtil.e(TAG, "query error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(c);
        }
        return list;
    }

    @Override
    public int deleteEntity(SingleDbEntity entity) {
        // Deletes by row id alone, whatever the module.
        return helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(entity.getId())});
    }

    @Override
    public int deleteBatch(String moduleId, List<SingleDbEntity> entityList) {
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SingleDbEntity entity : entityList) {
                // The module id must match as well. count sums the rows actually removed, so it
                // can be smaller than the list.
                count += db.delete(TABLE, "_id = ? AND module_id = ?", new String[]{String.valueOf(entity.getId()), moduleId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public void updateEntity(SingleDbEntity entity) {
        helper.getWritableDatabase().update(TABLE, values(entity), "_id = ?", new String[]{String.valueOf(entity.getId())});
    }

    /** Trims the module: events older than 15 days first, then the oldest ones over the maximum. */
    @Override
    public void deleteModule(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        // With no config, the default Module's maximum applies.
        int max = config == null ? new ModuleConfig.Module().getMaxSize() : config.getModule().getMaxSize();
        int count = getCurCount(moduleId);
        // Below the maximum nothing is deleted. At exactly the maximum, trimming runs and makes
        // room for one more event.
        if (count < max) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The cutoff is now minus 15 days, with event_time taken as milliseconds since the epoch.
        String expire = String.valueOf(System.currentTimeMillis() - EXPIRE_MILLIS);
        int deleted = db.delete(TABLE, "module_id = ? AND event_time <= ?", new String[]{moduleId, expire});
        count -= deleted;
        if (count >= max) {
            // Trims down to max - 1 rows, lowest _id first. Example: max 1000 with 1005 stored and
            // 3 expired gives count 1002, so over = 3 and 999 rows remain.
            int over = count - max + 1;
            deleted += db.delete(TABLE, "_id IN (SELECT _id FROM " + TABLE + " WHERE module_id = ? ORDER BY _id LIMIT ?)",
                    new String[]{moduleId, String.valueOf(over)});
        }
        if (deleted > 0) {
            // Only the rows this call deleted are counted as discarded.
            QualityManager.getInstance().onDiscardCount(moduleId, deleted);
        }
    }

    @Override
    public int getCurCount(String moduleId) {
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE module_id = ?", new String[]{moduleId});
            // An empty cursor or any error gives 0, so a failing database looks empty to
            // afterInsert and to EventRouter.scheduleTasks.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "count error " + e.getMessage());
            return 0;
        } finally {
            IoUtil.closeQuietly(c);
        }
    }

    @Override
    public void tryUpload(String moduleId) {
        // Passes false, where EventRouter.scheduleTasks passes true.
        SingleEventReporter.getInstance().reportFromDb(moduleId, false);
    }
}
