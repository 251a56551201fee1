/*
 * A function object that turns an Annotations value into a sequence of its descriptors, which lets
 * several annotation sets be mapped in one pass.
 */
package annotation.model;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import collections.CollectionUtils;

import kotlin.jvm.functions.Function1;

public final class AnnotationsToSequence extends Lambda implements Function1 {
    /**
     * One shared instance is enough, and arity 1 matches the single argument that invoke takes.
     */
    public static final AnnotationsToSequence INSTANCE = new AnnotationsToSequence(1);
    public AnnotationsToSequence(int arity) {
        super(arity);
    }
    @Override
    public Object invoke(Object o) {
        Annotations annotations = (Annotations) o;
        Intrinsics.checkNotNullParameter(annotations, "it");
        return CollectionUtils.toSequence(annotations);
    }
}
