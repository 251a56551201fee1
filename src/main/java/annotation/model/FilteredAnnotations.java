/*
 * Presents another Annotations filtered by a predicate on qualified names. Lookups test the
 * requested name first and ask the delegate only when it passes. Iteration and emptiness instead
 * walk the delegate and test each descriptor's own name. A descriptor whose name is null is left
 * out of iteration and never makes the view non-empty. Every call casts the predicate's result to
 * Boolean, so the predicate must return one.
 */
package annotation.model;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import transform.BranchFunction;
import transform.PackageFqName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class FilteredAnnotations implements Annotations {
    public final Annotations delegate;
    public final Function1 predicate;

    /**
     * A BranchFunction is assignable to Function1, and the field keeps it only as that general
     * type.
     */
    public FilteredAnnotations(Annotations delegate, BranchFunction predicate) {
        this.delegate = delegate;
        this.predicate = predicate;
    }

    @Override
    public AnnotationDescriptor findAnnotation(PackageFqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // A rejected name returns null without consulting the delegate.
        return (Boolean)this.predicate.invoke(fqName) ? this.delegate.findAnnotation(fqName) : null;
    }

    @Override
    public boolean hasAnnotation(PackageFqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return (Boolean)this.predicate.invoke(fqName) ? this.delegate.hasAnnotation(fqName) : false;
    }

    // Reports whether no annotation passes the filter.
    @Override
    public boolean isEmpty() {
        return !this.anyFqName();
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        // Builds the filtered list eagerly, so each call walks the whole delegate. An iterator
        // that has already been returned does not see later changes to the delegate.
        ArrayList list = new ArrayList();
        Iterator<AnnotationDescriptor> iterator = this.delegate.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            PackageFqName fqName = ((AnnotationDescriptor) element).getFqName();
            if ((fqName != null) && ((Boolean) this.predicate.invoke(fqName))) {
                list.add(element);
            }
        }
        return list.iterator();
    }

    private boolean anyFqName() {
        Iterable annotations = delegate;
        // The walk is skipped only when the delegate is an empty Collection.
        boolean res = !(annotations instanceof Collection) || !((Collection)annotations).isEmpty();
        if (res) {
            Iterator iterator = annotations.iterator();
            while (iterator.hasNext()) {
                AnnotationDescriptor it = (AnnotationDescriptor) iterator.next();

                PackageFqName name = it.getFqName();
                // Returns at the first passing name. For names [a, b] where only b passes, it
                // returns true after testing b.
                if ((name != null) && ((Boolean)predicate.invoke(name))) {
                    return true;
                }
            }
        }
        return false;
    }
}
