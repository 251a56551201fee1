/*
 * Describes one annotation through four getters: its qualified name, its value arguments as a raw
 * map, its type and its source element.
 */
package annotation.model;

import types.ValueType;

import descriptors.SourceElement;

import transform.PackageFqName;

import java.util.Map;

public interface AnnotationDescriptor {
    PackageFqName getFqName();
    // 获取所有值
    Map getAllValueArguments();
    ValueType getType();
    // 获取源码
    SourceElement getSource();
}
