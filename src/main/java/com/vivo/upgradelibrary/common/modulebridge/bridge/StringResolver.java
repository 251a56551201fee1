package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * 字符串解析器接口，抽象字符串处理操作
 */
public interface StringResolver {
    /**
     * 从字符串中提取文件名部分
     *
     * @param basePath 基本路径
     * @return 文件名
     */
    String getFileName(String basePath);
    /**
     * 获取缓存路径
     *
     * @param basePath 资源路径
     * @return 缓存路径
     */
    String getCachePath(String basePath);
    /**
     * 将基础路径与其他路径组合成完整路径
     *
     * @param paths 需要组合的路径数组
     * @return 下载路径
     */
    String joinPath(String...paths);
    
    /**
     * 去除字符串末尾的斜杠
     *
     * @param basePath 资源路径
     * @return 去除末尾斜杠的路径
     */
    String getBasePath(String basePath);
}
