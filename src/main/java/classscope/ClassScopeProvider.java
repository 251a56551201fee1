/*
 * Declares member lookups for one class descriptor: its constructors, its functions with a given
 * name, its nested classes and its properties, each as a raw Collection.
 */
package classscope;

import app.meta.model.ClassDescriptor;

import java.util.Collection;

import transform.Name;

public interface ClassScopeProvider {
    Collection getConstructors(ClassDescriptor classDescriptor);

    Collection getFunctions(Name name, ClassDescriptor classDescriptor);

    Collection getNestedClasses(ClassDescriptor classDescriptor);

    Collection getProperties(ClassDescriptor classDescriptor);
}
