/*
 * Forwards every ModuleDao call to a delegate that is built lazily by createDelegate(), which
 * subclasses override because the base version returns null. When no delegate exists yet, a call
 * first runs initTable with a module id taken from its argument and then calls itself again. Each
 * failed creation increments retryCount, and after three failures calls stop retrying and return a
 * fallback: -1, null, 0 or nothing. retryCount is never reset, so the limit holds for the whole
 * life of the object.
 */
package com.vivo.vcodeimpl.db.interf;

import android.text.TextUtils;

import com.vivo.vcodeimpl.util.CollectionUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 将操作转发给 createDelegate() 创建的实现，未初始化时先初始化再重试
 */
public abstract class ModuleDaoRouter<T extends DbEntity> extends CipherEngineDetector implements ModuleDao<T> {
    /**
     * Null until initTable gets a non-null result from createDelegate(), and replaced again on
     * every later initTable call.
     */
    private ModuleDao<T> delegate;
    // 初始化数据库的失败次数
    private final AtomicInteger retryCount = new AtomicInteger(0);

    @Override
    public int deleteEntity(T entity) {
        // The field is read once so that the null check and the forwarded call use the same
        // reference. Example: with retryCount at 0 and createDelegate() returning null, there are
        // three rounds of initTable plus recursion (count 1, 2, 3), and then the call returns -1.
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            // A null entity or an empty moduleId skips initialization, because initTable needs a
            // module id, so such a call returns -1 at once.
            if (retryCount.get() < 3 && entity != null && !TextUtils.isEmpty(entity.moduleId)) {
                initTable(entity.moduleId);
                return deleteEntity(entity);
            }
            return -1;
        }
        return delegate.deleteEntity(entity);
    }

    @Override
    public int deleteBatch(String moduleId, List<T> entityList) {
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            if (retryCount.get() < 3) {
                initTable(moduleId);
                return deleteBatch(moduleId, entityList);
            }
            return -1;
        }
        return delegate.deleteBatch(moduleId, entityList);
    }

    @Override
    public synchronized void initTable(String moduleId) {
        delegate = createDelegate();
        if (delegate == null) {
            retryCount.getAndIncrement();
            return;
        }
        delegate.initTable(moduleId);
    }

    @Override
    public void insertBatch(List<T> entityList) {
        // The first element's module id stands for the whole batch. An empty list or a blank first
        // id skips initialization, and the batch is then dropped while no delegate exists.
        if (delegate == null && retryCount.get() < 3 && !CollectionUtil.isEmpty(entityList)
                && !TextUtils.isEmpty(entityList.get(0).getModuleId())) {
            initTable(entityList.get(0).getModuleId());
            insertBatch(entityList);
            return;
        }
        if (delegate != null) {
            delegate.insertBatch(entityList);
        }
    }

    /**
     * Without an override this yields no delegate, so every call ends in its fallback after three
     * initTable attempts.
     */
    public ModuleDao<T> createDelegate() {
        return null;
    }

    @Override
    public void updateEntity(T entity) {
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            if (retryCount.get() < 3 && entity != null && !TextUtils.isEmpty(entity.moduleId)) {
                initTable(entity.moduleId);
                updateEntity(entity);
            }
            return;
        }
        delegate.updateEntity(entity);
    }

    @Override
    public void deleteModule(String moduleId) {
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            if (retryCount.get() < 3) {
                initTable(moduleId);
                deleteModule(moduleId);
            }
            return;
        }
        delegate.deleteModule(moduleId);
    }

    @Override
    public List<T> queryEntities(String moduleId) {
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            if (retryCount.get() < 3) {
                initTable(moduleId);
                return queryEntities(moduleId);
            }
            // When the retries run out, callers get null rather than an empty list.
            return null;
        }
        return delegate.queryEntities(moduleId);
    }

    @Override
    public void insertEntity(T rawEvent) {
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            if (retryCount.get() < 3 && rawEvent != null && !TextUtils.isEmpty(rawEvent.moduleId)) {
                initTable(rawEvent.moduleId);
                insertEntity(rawEvent);
            }
            return;
        }
        delegate.insertEntity(rawEvent);
    }

    @Override
    public int getCurCount(String moduleId) {
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            if (retryCount.get() < 3) {
                initTable(moduleId);
                return getCurCount(moduleId);
            }
            // Reports zero rows when no delegate could be created.
            return 0;
        }
        return delegate.getCurCount(moduleId);
    }

    @Override
    public void tryUpload(String moduleId) {
        ModuleDao<T> delegate = this.delegate;
        if (delegate == null) {
            if (retryCount.get() < 3) {
                initTable(moduleId);
                tryUpload(moduleId);
            }
            return;
        }
        delegate.tryUpload(moduleId);
    }
}
