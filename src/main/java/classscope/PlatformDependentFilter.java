/*
 * Hides every function that carries the annotation named in PlatformDependentNames and shows all
 * others. The class argument is only checked for null and plays no part in the answer.
 */
package classscope;

import app.meta.functions.FunctionDescriptor;

import app.meta.model.ClassDescriptor;

import app.util2.RuntimeChecks;

public final class PlatformDependentFilter implements FunctionVisibilityFilter {
    public static final PlatformDependentFilter INSTANCE = new PlatformDependentFilter();

    @Override
    public final boolean isFunctionVisible(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor) {
        RuntimeChecks.checkParameterIsNotNull(classDescriptor, "classDescriptor");
        RuntimeChecks.checkParameterIsNotNull(functionDescriptor, "functionDescriptor");
        return !functionDescriptor.getAnnotations().hasAnnotation(PlatformDependentNames.PLATFORM_DEPENDENT_FQ_NAME);
    }
}
