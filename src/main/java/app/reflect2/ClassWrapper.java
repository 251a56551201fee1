/*
 * Pairs a Class with a FileUploadResponse container. equals and hashCode use only the class, so
 * two wrappers with different containers are equal and hash alike.
 */
package app.reflect2;

import text.StringUtils;

import app.ui2.FileUploadResponse;

import kotlin.jvm.internal.Intrinsics;

import classfile.ClassElement;

public final class ClassWrapper implements ClassElement {

    public final Class<?> clazz;
    public final FileUploadResponse container;

    public ClassWrapper(Class<?> clazz, FileUploadResponse container) {
        this.clazz = clazz;
        this.container = container;
    }

    /**
     * Builds the class-file resource path from the binary name. For example, a.b.C$D gives
     * a/b/C$D.class.
     */
    public final String getResourcePath() {
        return StringUtils.replace(clazz.getName(), '.', '/').concat(".class");
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ClassWrapper && Intrinsics.areEqual(clazz, ((ClassWrapper) o).clazz);
    }

    @Override
    public final int hashCode() {
        return clazz.hashCode();
    }

    @Override
    public final String toString() {
        return ClassWrapper.class.getName() + ": " + clazz;
    }
}
