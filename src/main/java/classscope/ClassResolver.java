/*
 * Declares class lookups by package: whether a package holds a name, loading a classifier
 * descriptor by class id, and listing a package's subclasses.
 */
package classscope;

import app.meta.classifiers.ClassifierDescriptor;

import java.util.Collection;

import transform.ClassId;

import transform.Name;

import transform.PackageFqName;

public interface ClassResolver {
    boolean containsName(PackageFqName packageFqName, Name name);

    ClassifierDescriptor loadClass(ClassId classId);

    Collection getSubclasses(PackageFqName packageFqName);
}
