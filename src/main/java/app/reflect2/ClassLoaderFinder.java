/*
 * Finds a class for a ClassId through the given ClassLoader and wraps its Kotlin metadata in a
 * ClassSource. It returns null when the class lookup gives null or the class has no readable
 * metadata.
 */
package app.reflect2;

import W6.k0_2;

import text.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import app.sollavo.ClassMetadataReader;

import classfile.ClassFinder;
import classfile.ClassSource;

import transform.ClassId;

public final class ClassLoaderFinder implements ClassFinder {

    public final ClassLoader classLoader;

    public ClassLoaderFinder(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public ClassSource findClass(ClassId classId) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        // Nested class names are joined with '$' in binary names. For example, Outer.Inner becomes
        // Outer$Inner.
        String relativeClassName = StringUtils.replace(classId.getRelativeClassName().asString(), '.', '$');
        // A class in the root package has no prefix. Otherwise the package is prepended, giving
        // for example a.b.Outer$Inner.
        String binaryName = classId.getPackageFqName().isRoot() ? relativeClassName
                : classId.getPackageFqName() + "." + relativeClassName;
        Class<?> clazz = k0_2.u(classLoader, binaryName);
        if (clazz == null) return null;
        // A class that loads but has no metadata also gives null rather than an error.
        ClassWrapper metadata = ClassMetadataReader.readKotlinMetadata(clazz);
        if (metadata == null) return null;
        return new ClassSource(metadata);
    }
}
