/*
 * Wraps a Java Class as a class container for use when full Kotlin reflection is absent. Equality
 * and hash follow the wrapped class.
 */
package reflect;

import checks.Checks;

public final class ClassRef implements ClassContainer{
    public final Class<?> jClass;

    @Override
    public final boolean equals(Object obj){
        return (obj instanceof ClassRef) && Checks.areEqual(jClass, ((ClassRef) obj).jClass);
    }

    @Override
    public final int hashCode(){
        return jClass.hashCode();
    }

    @Override
    public final String toString(){
        return jClass.toString() + " (Kotlin reflection is not available)";
    }

    public ClassRef(Class<?> jClass){
        // Rejected up front because hashCode and toString dereference jClass.
        Checks.checkParameterNotNull(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public final Class<?> getJavaClass(){
        return jClass;
    }
}
