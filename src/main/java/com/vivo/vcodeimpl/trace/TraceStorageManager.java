/*
 * Singleton with two steps: buildRecord maps a TraceEvent to a TraceDbEntity stamped with the
 * current time, and saveTraces hands a whole batch to TraceDbManager in one insert.
 */
package com.vivo.vcodeimpl.trace;

import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;
import com.vivo.vcodeimpl.db.trace.TraceDbManager;

import java.util.List;

/** Builds stored records of trace events and keeps them in the trace database. */
public final class TraceStorageManager {
    private static final TraceStorageManager INSTANCE = new TraceStorageManager();

    public static TraceStorageManager getInstance() {
        return INSTANCE;
    }

    public TraceDbEntity buildRecord(TraceEvent event) {
        // Keeps the event's rid when it has one; otherwise the entity's no-argument constructor
        // decides the id.
        TraceDbEntity entity = event.getRid() == null ? new TraceDbEntity() : new TraceDbEntity(event.getRid());
        entity.setModuleId(event.getModuleId());
        entity.setEventId(event.getEventId());
        // The time is taken when the record is built, not from the event.
        entity.setEventTime(System.currentTimeMillis());
        entity.setParams(event.getParams());
        entity.setPierceParams(event.getPierceParams());
        return entity;
    }

    public void saveTraces(List<TraceDbEntity> entities) {
        // A null or empty batch skips the database call.
        if (entities != null && !entities.isEmpty()) {
            TraceDbManager.getInstance().insertBatch(entities);
        }
    }
}
