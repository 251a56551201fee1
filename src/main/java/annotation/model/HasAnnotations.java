/*
 * Marks a type that exposes its Annotations through one getter.
 */
package annotation.model;

public interface HasAnnotations {
    // 获取注释
    public Annotations getAnnotations();
}
