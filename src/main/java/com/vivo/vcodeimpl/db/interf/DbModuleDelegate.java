/*
 * Wraps an EventDao that is built lazily by createDelegate and forwards each DAO call to it once
 * it exists. createDelegate returns null here, so subclasses must override it; ensureModule builds
 * the delegate and asks it to prepare the given module. When a call arrives and there is no
 * delegate, it runs ensureModule with the module id it has and then calls itself again. Each
 * failed creation raises retryCount, and after three failures every call returns a fallback result
 * instead.
 */
package com.vivo.vcodeimpl.db.interf;

import android.text.TextUtils;

import com.vivo.vcodeimpl.util.CollectionUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DbModuleDelegate<T extends DbEntity> extends DbEngineChecker implements EventDao<T> {
    private EventDao<T> delegate;
    /**
     * Counts how often createDelegate returned null. It is never reset, so once it reaches 3, lazy
     * creation stops for the lifetime of this object.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    @Override
    public synchronized void ensureModule(String str) {
        EventDao<T> createDelegate = createDelegate();
        this.delegate = createDelegate;
        if (createDelegate == null) {
            this.retryCount.getAndIncrement();
        } else {
            createDelegate.ensureModule(str);
        }
    }

    @Override
    public int insert(T t) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            // The recursion ends because each failed ensureModule raises retryCount: starting from
            // 0, three failed attempts bring it to 3 and the next entry returns -1. After a
            // successful attempt the recursive call forwards to the new delegate. A null entity or
            // an empty module id gets -1 at once, with no attempt.
            if (this.retryCount.get() < 3 && t != null && !TextUtils.isEmpty(t.moduleId)) {
                ensureModule(t.moduleId);
                return insert(t);
            }
            return -1;
        }
        return eventDao.insert(t);
    }

    @Override
    public void insertAll(List<T> list) {
        if (this.delegate == null) {
            // The module to prepare comes from the first list element only. An empty list, or a
            // first element with a blank module id, is dropped silently.
            if (this.retryCount.get() < 3 && !CollectionUtil.isEmpty(list) && !TextUtils.isEmpty(list.get(0).getModuleId())) {
                ensureModule(list.get(0).getModuleId());
                insertAll(list);
            }
            return;
        }
        this.delegate.insertAll(list);
    }

    @Override
    public int insertBatch(String str, List<T> list) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            if (this.retryCount.get() < 3) {
                ensureModule(str);
                return insertBatch(str, list);
            }
            return -1;
        }
        return eventDao.insertBatch(str, list);
    }

    @Override
    public void clearModule(String str) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            if (this.retryCount.get() < 3) {
                ensureModule(str);
                clearModule(str);
                return;
            }
            return;
        }
        eventDao.clearModule(str);
    }

    @Override
    public int count(String str) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            if (this.retryCount.get() < 3) {
                ensureModule(str);
                return count(str);
            }
            // With no delegate the count is 0, so callers cannot tell an empty module from one
            // that could not be opened.
            return 0;
        }
        return eventDao.count(str);
    }

    @Override
    public void deleteModule(String str) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            if (this.retryCount.get() < 3) {
                ensureModule(str);
                deleteModule(str);
                return;
            }
            return;
        }
        eventDao.deleteModule(str);
    }

    @Override
    public List<T> query(String str) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            if (this.retryCount.get() < 3) {
                ensureModule(str);
                return query(str);
            }
            return null;
        }
        return eventDao.query(str);
    }

    @Override
    public void save(T t) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            if (this.retryCount.get() < 3 && t != null && !TextUtils.isEmpty(t.moduleId)) {
                ensureModule(t.moduleId);
                save(t);
                return;
            }
            return;
        }
        eventDao.save(t);
    }

    @Override
    public void update(T t) {
        EventDao<T> eventDao = this.delegate;
        if (eventDao == null) {
            if (this.retryCount.get() < 3 && t != null && !TextUtils.isEmpty(t.moduleId)) {
                ensureModule(t.moduleId);
                update(t);
                return;
            }
            return;
        }
        eventDao.update(t);
    }

    public EventDao<T> createDelegate() {
        return null;
    }
}
