/*
 * Declares a yes-or-no test for whether a function is visible in a class's scope.
 */
package classscope;

import app.meta.functions.FunctionDescriptor;

import app.meta.model.ClassDescriptor;

public interface FunctionVisibilityFilter {
    boolean isFunctionVisible(ClassDescriptor classDescriptor, FunctionDescriptor functionDescriptor);
}
