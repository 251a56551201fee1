/*
 * Provides a class scope with no members and a function filter that lets every function through,
 * for use where no real scope exists. Every lookup returns the shared EmptyList.INSTANCE, whatever
 * class or name is asked for, and the class keeps no state.
 */
package classscope;

import kotlin.collections.EmptyList;

import app.meta.functions.FunctionDescriptor;

import app.meta.model.ClassDescriptor;

import app.util2.RuntimeChecks;

import java.util.Collection;

import transform.Name;

public final class EmptyClassScope implements ClassScopeProvider, FunctionVisibilityFilter {
    /**
     * The two instances behave the same, since the class has no fields of its own.
     */
    public static final EmptyClassScope INSTANCE = new EmptyClassScope();
    public static final EmptyClassScope lenientInstance = new EmptyClassScope();

    @Override
    public Collection getConstructors(ClassDescriptor classDescriptor) {
        RuntimeChecks.checkParameterIsNotNull(classDescriptor, "classDescriptor");
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection getFunctions(Name name, ClassDescriptor classDescriptor) {
        RuntimeChecks.checkParameterIsNotNull(name, "name");
        RuntimeChecks.checkParameterIsNotNull(classDescriptor, "classDescriptor");
        return EmptyList.INSTANCE;
    }

    @Override
    public boolean isFunctionVisible(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor) {
        RuntimeChecks.checkParameterIsNotNull(classDescriptor, "classDescriptor");
        RuntimeChecks.checkParameterIsNotNull(functionDescriptor, "functionDescriptor");
        // Always true: this filter hides nothing.
        return true;
    }

    @Override
    public Collection getProperties(ClassDescriptor classDescriptor) {
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection getNestedClasses(ClassDescriptor classDescriptor) {
        RuntimeChecks.checkParameterIsNotNull(classDescriptor, "classDescriptor");
        return EmptyList.INSTANCE;
    }
}
