/*
 * Gives property references value equality, hashing and text. Two references match when owner
 * class, name, signature and receiver all agree. Comparison with any other KProperty goes through
 * a reflected form that is computed lazily and then cached.
 */
package reflect;

import checks.Checks;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;
import text.DelimitedStrings;

public abstract class PropertyReferenceBase extends ReferenceBase implements KProperty {

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PropertyReferenceBase) {
            PropertyReferenceBase propertyReferenceBase = (PropertyReferenceBase) obj;
            return getOwnerClass().equals(propertyReferenceBase.getOwnerClass()) && name.equals(propertyReferenceBase.name) && signature.equals(propertyReferenceBase.signature) && Checks.areEqual(receiver, propertyReferenceBase.receiver);

        } else if (obj instanceof KProperty) {
            // Computed once and kept in the transient field, so it is recomputed after
            // deserialization.
            KCallable kCallable = this.reflected;
            if (kCallable == null) {
                KCallable computeReflected = computeReflected();
                this.reflected = computeReflected;
                kCallable = computeReflected;
            }
            return obj.equals(kCallable);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hash is (owner * 31 + name) * 31 + signature. The receiver is left out, so references
        // that differ only in receiver share a hash, which equals allows.
        return signature.hashCode() + ((name.hashCode() + (getOwnerClass().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        KCallable kCallable = this.reflected;
        if (kCallable == null) {
            KCallable computeReflected = computeReflected();
            this.reflected = computeReflected;
            kCallable = computeReflected;
        }
        // When computeReflected returns the reference itself, as BoundReference does, the fallback
        // text is built from name.
        if (kCallable != this) {
            return kCallable.toString();
        }
        return DelimitedStrings.concat(android.support.v4.media.a_2.a("property "), name, " (Kotlin reflection is not available)");
    }

    public PropertyReferenceBase() {
        super();
    }

    public PropertyReferenceBase(Object obj) {
        // Passing true marks the reference as top-level, so getOwnerClass wraps the owner in a
        // ClassRef.
        super(obj, true);
    }
}
