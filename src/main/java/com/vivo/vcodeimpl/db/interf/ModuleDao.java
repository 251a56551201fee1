package com.vivo.vcodeimpl.db.interf;

import java.util.List;

/**
 * Describe: db操作接口
 */
public interface ModuleDao<T extends DbEntity> {

    /**
     * Implementations report a count; the router returns -1 when no delegate can be created.
     */
    int deleteEntity(T entity);

    /**
     * 批量删除
     * @param moduleId 模块 id
     * @param entityList 实体
     * @return int
     */
    int deleteBatch(String moduleId, List<T> entityList);

    void initTable(String moduleId);

    void insertBatch(List<T> entityList);

    void updateEntity(T entity);

    void deleteModule(String moduleId);

    /**
     * The router returns null, not an empty list, when initialization keeps failing.
     */
    List<T> queryEntities(String moduleId);

    void insertEntity(T entity);

    /**
     * 查询 表中数量
     * @param moduleId 模块 id
     * @return int
     */
    int getCurCount(String moduleId);

    /**
     *  模块上传
     * @param moduleId 模块id
     */
    void tryUpload(String moduleId);
}
