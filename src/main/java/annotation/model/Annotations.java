/*
 * Defines an iterable collection of annotation descriptors that can be searched by qualified name
 * and checked for emptiness.
 */
package annotation.model;

import markers.Marker;

import transform.PackageFqName;

public interface Annotations extends  Iterable<AnnotationDescriptor>, Marker {
    // 是否有注释
    public boolean hasAnnotation(PackageFqName fqName);
    // 查找注释
    public AnnotationDescriptor findAnnotation(PackageFqName fqName);

    // 是否为空
    boolean isEmpty();
}
