/*
 * Annotations that hold nothing: lookups find nothing, iteration yields nothing, and isEmpty is
 * always true. AnnotationsConstants.EMPTY keeps one shared instance.
 */
package annotation.model;

import kotlin.collections.EmptyIterator;

import kotlin.jvm.internal.Intrinsics;

import transform.PackageFqName;

import support.CoroutineLauncher;

import java.util.Iterator;

/**
 * 空注释
 */
public final class EmptyAnnotations implements Annotations {

    @Override
    public AnnotationDescriptor findAnnotation(PackageFqName fqName) {
        // The null check still runs, so a null name throws even though the answer would be null
        // anyway.
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return null;
    }
    @Override
    public boolean hasAnnotation(PackageFqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return CoroutineLauncher.hasAnnotationDefault(this, fqName);
    }
    @Override
    public boolean isEmpty() {
        return true;
    }
    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
    @Override
    public String toString() {
        return "EMPTY";
    }
}
