/*
 * Stores each trace event as one row. module_id, event_id, event_time and rid are copied into
 * their own columns, and the whole entity is serialized as JSON in record. Reads parse the JSON
 * back and then set the id from _id, overriding whatever id the JSON holds. There is no limit or
 * trimming: rows stay until they are deleted one by one or deleteModule clears their module.
 */
package com.vivo.vcodeimpl.db.sqlite.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.interf.ModuleDao;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;

import java.util.ArrayList;
import java.util.List;

/** Stored trace events in plain SQLite: each record kept whole as JSON, keyed by module. */
public class TraceDbManager implements ModuleDao<TraceDbEntity> {
    private static final String TABLE = "trace_event";
    /**
     * Created lazily by getInstance. TraceDataStore keeps its own separate instance.
     */
    private static TraceDbManager sInstance;
    private final SQLiteOpenHelper helper;

    protected TraceDbManager(String dbName) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        // Schema version 1 with an empty onUpgrade. TrackerConfigImpl must already hold a context.
        helper = new SQLiteOpenHelper(context, SystemUtil.getProcessDBName(context, dbName), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, module_id TEXT,"
                        + " event_id TEXT, event_time INTEGER, rid TEXT, record TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized TraceDbManager getInstance() {
        if (sInstance == null) {
            sInstance = new TraceDbManager("VCodeTraceEvent.db");
        }
        return sInstance;
    }

    private static ContentValues values(TraceDbEntity e) {
        ContentValues v = new ContentValues();
        v.put("module_id", e.getModuleId());
        v.put("event_id", e.getEventId());
        v.put("event_time", e.getEventTime());
        v.put("rid", e.getRid());
        // The JSON is built before the insert, so on a first insert it holds the entity's earlier
        // id; queryEntities replaces that id when reading.
        v.put("record", FastJsonUtils.toJsonString(e));
        return v;
    }

    @Override
    public void initTable(String moduleId) {
        helper.getWritableDatabase();
    }

    @Override
    public void insertEntity(TraceDbEntity entity) {
        // A failed insert sets the id to -1.
        entity.setId((int) helper.getWritableDatabase().insert(TABLE, null, values(entity)));
    }

    @Override
    public void insertBatch(List<TraceDbEntity> entityList) {
        for (TraceDbEntity entity : entityList) {
            // Rows are inserted one by one with no shared transaction, so rows inserted before a
            // throwing one stay stored.
            insertEntity(entity);
        }
    }

    @Override
    public List<TraceDbEntity> queryEntities(String moduleId) {
        List<TraceDbEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Reads every row of the module at once, oldest _id first, with no limit.
            c = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "record"}, "module_id = ?",
                    new String[]{moduleId}, null, null, "_id ASC");
            while (c.moveToNext()) {
                TraceDbEntity e = FastJsonUtils.parseObject(c.getString(1), TraceDbEntity.class);
                // A null parse result is skipped, and its row stays in the table.
                if (e != null) {
                    e.setId(c.getInt(0));
                    list.add(e);
                }
            }
        } finally {
            // There is no catch, so errors reach the caller; the cursor is still closed.
            IoUtil.closeQuietly(c);
        }
        return list;
    }

    @Override
    public int deleteEntity(TraceDbEntity entity) {
        // Deletes by row id alone, whatever the module.
        return helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(entity.getId())});
    }

    @Override
    public int deleteBatch(String moduleId, List<TraceDbEntity> entityList) {
        int count = 0;
        for (TraceDbEntity entity : entityList) {
            // One delete per entity, by row id, with no transaction. The sum counts the rows
            // actually removed.
            count += deleteEntity(entity);
        }
        return count;
    }

    @Override
    public void updateEntity(TraceDbEntity entity) {
        // Rewrites the columns and the JSON from the entity's current fields, including its id.
        helper.getWritableDatabase().update(TABLE, values(entity), "_id = ?", new String[]{String.valueOf(entity.getId())});
    }

    @Override
    public void deleteModule(String moduleId) {
        // Removes every trace of the module, not only old ones.
        helper.getWritableDatabase().delete(TABLE, "module_id = ?", new String[]{moduleId});
    }

    @Override
    public int getCurCount(String moduleId) {
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE module_id = ?", new String[]{moduleId});
            // An empty cursor gives 0. Unlike the single-event store, errors here are not caught.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            IoUtil.closeQuietly(c);
        }
    }

    /** Trace upload is not part of this build: stored traces stay until the module is cleared. */
    @Override
    public void tryUpload(String moduleId) {
    }
}
