/*
 * Implements Annotations in modes chosen by kind, and data holds a different object in each mode.
 * Kind 0 treats data as a list of descriptors. Kind 1 treats data as a list of Annotations
 * delegates whose contents are combined. Every other kind, which includes kind 2 from the name
 * constructor, treats data as a single qualified name. Each interface method switches on kind
 * before it casts data. In kind 1, lookups and checks visit the delegates in list order.
 */
package annotation.model;

import collections.ArrayUtil;
import collections.CollectionUtils;
import kotlin.collections.EmptyIterator;
import collections.IterableSequence;

import sequence.FlatSequence;
import sequence.SequenceIterator;
import sequence.SequenceMode;
import sequence.SequenceOps;
import sequence.TransformIterator;
import sequence.TransformSequence;

import kotlin.jvm.internal.Intrinsics;

import descriptors.CameraOperator;

import resolve.MissingAnnotation;

import transform.PackageFqName;

import support.CoroutineLauncher;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class AnnotationsWrapper implements Annotations {
    /**
     * Not final, but it must keep matching what data holds, or the casts in each method throw
     * ClassCastException.
     */
    public int kind;
    public final Object data;
    /**
     * The list is stored as given. Use kind 0 for a list of AnnotationDescriptor and kind 1 for a
     * list of Annotations. Any other kind takes the name branches, which cast data to
     * PackageFqName.
     */
    public AnnotationsWrapper(List delegates, int kind) {
        this.kind = kind;
        this.data = delegates;
    }
    /**
     * The array is wrapped as a list, and the wrapper uses combined mode 1.
     */
    public AnnotationsWrapper(Annotations[] delegates) {
        this(ArrayUtil.asList(delegates), 1);
    }
    /**
     * Name mode: findAnnotation answers only for a name equal to this one.
     */
    public AnnotationsWrapper(PackageFqName fqNameToMatch) {
        this.kind = 2;
        this.data = fqNameToMatch;
    }

    @Override
    public AnnotationDescriptor findAnnotation(PackageFqName fqName) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                return CoroutineLauncher.findAnnotationDefault(this, fqName);
            case 1:

                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // The delegates are flat-mapped through a CameraOperator built from fqName. The
                // first element of the result is returned, or null when the result is empty.
                IterableSequence delegates = CollectionUtils.toSequence((List) data);
                CameraOperator sequence= new CameraOperator(fqName, 1);
                FlatSequence it = SequenceOps.flatMap(delegates, sequence);
                SequenceIterator iterator = new SequenceIterator(it);
                AnnotationDescriptor it2 = null;
                // it2 is only the null fallback for an empty result.
                return (iterator.hasNext()) ? (AnnotationDescriptor) iterator.next() : it2;
            default:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // Matching uses equals, not identity. A separate PackageFqName equal to data
                // yields MissingAnnotation.INSTANCE, and any other name yields null.
                return Intrinsics.areEqual(fqName, (PackageFqName) this.data) ? MissingAnnotation.INSTANCE : null;
        }
    }

    @Override
    public boolean hasAnnotation(PackageFqName fqName) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                return CoroutineLauncher.hasAnnotationDefault(this, fqName);
            case 1:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // Stops at the first delegate that reports the name. With delegates [A, B] where A
                // has it, B is never asked.
                Iterator iterator = CollectionUtils.toSequence((List) this.data).iterator();

                while (iterator.hasNext()) {
                    Annotations annotations = (Annotations) iterator.next();
                    if (annotations.hasAnnotation(fqName)){
                        return true;
                    }
                }
                return false;

            default:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // Name mode uses the shared default check and does not compare against data here.
                return CoroutineLauncher.hasAnnotationDefault(this, fqName);
        }
    }

    @Override
    public boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return ((Collection)this.data).isEmpty();
            case 1:
                Iterable delegates = ((Iterable)this.data);
                // res is false only for an empty Collection, which skips the loop and counts as
                // empty. Delegates that are not collections are always walked.
                boolean res = !(delegates instanceof Collection) || !((Collection)delegates).isEmpty();
                if (res) {
                    Iterator iterator = delegates.iterator();
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        Annotations it = (Annotations)element;
                        // One non-empty delegate makes the whole wrapper non-empty. An empty list,
                        // or delegates that are all empty, give true.
                        if (!it.isEmpty()) {
                            return false;
                        }
                    }
                }
                return true;
            default:
                // Name mode always reports non-empty, even though its iterator yields nothing.
                return false;
        }
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        switch (this.kind) {
            case 0:
                return ((List)this.data).iterator();
            case 1:
                // AnnotationsToSequence maps each delegate to a sequence of its descriptors, and
                // the returned iterator is built over that transformed sequence in delegate order.
                IterableSequence delegates = CollectionUtils.toSequence((List) this.data);
                AnnotationsToSequence toSequence= AnnotationsToSequence.INSTANCE;
                TransformIterator iterator = new TransformIterator(new TransformSequence(delegates, toSequence, SequenceMode.DEFAULT));
                return iterator;
            default:
                // Name mode has no descriptors to iterate.
                return EmptyIterator.INSTANCE;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Only list mode prints its contents. The other modes fall back to the Object form
                // of the string, which is based on identity.
                return this.data.toString();
            default:
                return super.toString();
        }
    }
}
