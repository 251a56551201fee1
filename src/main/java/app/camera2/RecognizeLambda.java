package app.camera2;

import android.graphics.Bitmap;

import caches.ResolverCache;
import callbacks.ReflectLambda;
import app.util2.Intrinsics;
import classloading.ClassLoading;
import collections.CollectionUtils;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import contexts.LazyContext;
import core.UnmatchedBranchException;
import kotlin.Unit;
import coroutines.CoroutineLauncher;
import descriptors.ClassDescriptor;
import descriptors.Descriptor;
import descriptors.SyntheticClassDescriptor;
import descriptorutils.DescriptorUtils;
import deserialization.ArgumentCounter;
import deserialization.ClassData;
import deserialization.Components;
import deserialization.OuterClassLambdas;
import deserialization.TypeResolver;
import factories.KotlinClassFactory;
import kotlin.jvm.functions.Function1;
import app.handler.HandlerWrapper;
import headers.KotlinClassKind;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javamodel.JavaClass;
import kotlinclasses.DescriptorResolver;
import kotlinclasses.FindResult;
import kotlinclasses.KotlinJvmClass;
import kotlin.jvm.internal.Lambda;
import lists.CollectionOps;
import naming.ClassId;
import naming.Name;
import transform.PackageFqName;
import protos.SourceSequence;
import reflection.JavaField;
import reflection.ReflectClass;
import reflection.ReflectClassIds;
import resolution.NameResolver;
import runtime.ClassFinder;
import runtime.KotlinClass;
import runtime.SourceFactory;
import scopes.ClassMemberScope;
import scopes.FindClassRequest;
import scopes.FoundResult;
import scopes.JavaClassDescriptor;
import scopes.NotFoundResult;
import scopes.PackageScope;
import scopes.SyntheticResult;
import kotlin.sequences.Sequence;
import sequences.SequenceOps;
import sequences.Sequences;
import app.lazy.LazyValue;
import storage.LockBasedStorageManager;
import storage.StorageManager;
import kotlinx.coroutines.internal.Symbol;
import tables.CachedEntry;
import tables.IndexedCache;
import text.StringUtils;
import app.ixvibex.ListTransform;

/**
 * One-argument function whose behaviour is selected by {@code kind}.
 */
public final class RecognizeLambda extends Lambda implements Function1 {
    /**
     * Selects the branch of invoke; each value expects its own receiver, argument and input types,
     * so a mismatched combination fails with a ClassCastException when called.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public RecognizeLambda(Object obj, int i, Object obj2) {
        super(1);
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    /**
     * Builds the type-argument count list for the class at index i of the name resolver and asks
     * the not-found-classes registry for a placeholder symbol with that shape.
     */
    public final Symbol resolveClass(int i) {
        TypeResolver typeResolver = (TypeResolver) this.receiver;
        ClassId classId = CoroutineLauncher.getClassId((NameResolver) typeResolver.context.nameResolver, i);
        SourceSequence sourceSequence = (SourceSequence) this.argument;
        // Keeps only the source entries accepted by the filter, then maps each one to its argument
        // count.
        Sequence sequence = Sequences.map(SequenceOps.filter(sourceSequence, new ListTransform(24, this)), ArgumentCounter.INSTANCE);
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.source.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            arrayList.add(sequence.transformer.invoke(next));
        }
        // Counts the class itself plus each enclosing class, so the list needs one entry per
        // nesting level. For example, a class nested two deep gives a count of 3.
        Iterator it2 = SequenceOps.filter(classId, OuterClassLambdas.OUTER_CLASS).iterator();
        int i2 = 0;
        while (it2.hasNext()) {
            it2.next();
            i2++;
            // The counter is an int, so this catches a wraparound past Integer.MAX_VALUE rather
            // than returning a negative count.
            if (i2 < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        // Outer classes without an own entry get zero type arguments
        while (arrayList.size() < i2) {
            arrayList.add(0);
        }
        return ((Components) typeResolver.context.components).notFoundClasses.findClass(classId, arrayList);
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Symbol symbol = null;
        // All branches return Unit, a symbol, a collection or a cache entry; a null return from
        // cases 3 and 4 means nothing was found.
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                CameraFragment cameraFragment = (CameraFragment) this.receiver;
                // Freezing is set before the callback runs, so a surface recreated during or after
                // the callback skips startPreview.
                cameraFragment.isFreeze = true;
                ((Function1) this.argument).invoke(bitmap);
                return unit;
            case 1:
                // True restarts recording with only the second flag set. False first sends the
                // stored message and then restarts recording with both flags false.
                if (((Boolean) obj).booleanValue()) {
                    LiveRecognizePresenter liveRecognizePresenter = (LiveRecognizePresenter) this.receiver;
                    liveRecognizePresenter.startRecord(false, true);
                } else {
                    LiveRecognizePresenter liveRecognizePresenter2 = (LiveRecognizePresenter) this.receiver;
                    String str = (String) this.argument;
                    liveRecognizePresenter2.sendMsg(str);
                    liveRecognizePresenter2.startRecord(false, false);
                }
                return unit;
            case 2:
                Name name = (Name) obj;
                Intrinsics.checkNotNullArgument(name, "accessorName");
                Descriptor descriptor = (ClassDescriptor) this.argument;
                // An accessor named like the class itself resolves only to that class descriptor,
                // and method lookup is skipped.
                if (Intrinsics.areEqual(descriptor.getName(), name)) {
                    return (Collection) CollectionUtils.listOf(descriptor);
                }
                ClassMemberScope memberScope = (ClassMemberScope) this.receiver;
                ArrayList methods = ClassMemberScope.findMethods(memberScope, name);
                // Supertype methods come first in the combined result, followed by the methods
                // declared here.
                return CollectionOps.plus(ClassMemberScope.findSupertypeMethods(memberScope, name), methods);
            case 3:
                Name name2 = (Name) obj;
                Intrinsics.checkNotNullArgument(name2, "name");
                ClassMemberScope memberScope2 = (ClassMemberScope) this.receiver;
                // Inner class names take priority: a name found there is never looked up as an
                // enum entry.
                if (!((Set) memberScope2.innerClassNames.invoke()).contains(name2)) {
                    // Not an inner class: look for an enum entry field of that name
                    JavaField javaField = (JavaField) ((Map) memberScope2.enumFields.invoke()).get(name2);
                    if (javaField != null) {
                        LazyContext context = (LazyContext) this.argument;
                        StorageManager storageManager = context.components.storageManager;
                        ReflectLambda entryLambda = new ReflectLambda(6, this);
                        // The entry's contents are computed lazily under the storage manager's
                        // lock through ReflectLambda kind 6.
                        LazyValue lazyValue = new LazyValue((LockBasedStorageManager) storageManager, entryLambda);
                        symbol = SyntheticClassDescriptor.create(context.components.storageManager, memberScope2.owner, name2, lazyValue, com.torviria.core.utils.n_2.Z(context, javaField), ((SourceFactory) context.components.sourceFactory).sourceOf(javaField));
                    }
                } else {
                    LazyContext context2 = (LazyContext) this.argument;
                    ClassFinder classFinder = context2.components.javaClassFinder;
                    ClassId ownerClassId = DescriptorUtils.getClassId(memberScope2.owner);
                    if (ownerClassId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    ClassId nestedClassId = ownerClassId.createNestedClassId(name2);
                    PackageFqName packageFqName = nestedClassId.getPackageFqName();
                    Intrinsics.checkNotNullExpression(packageFqName, "classId.packageFqName");
                    // Nested classes are loaded through the JVM binary name, so dots in the
                    // relative name become '$'. For example, package a.b with relative name
                    // Outer.Inner gives "a.b.Outer$Inner".
                    String relativeName = StringUtils.replace(nestedClassId.getRelativeClassName().asString(), '.', '$');
                    // Classes in the root package have no package prefix and no leading dot.
                    String className = !packageFqName.isRoot() ? packageFqName.asString() + "." + relativeName : relativeName;
                    // A class that the finder's loader cannot load yields a null symbol, not an
                    // exception.
                    Class loadedClass = ClassLoading.tryLoad(classFinder.classLoader, className);
                    ReflectClass reflectClass = loadedClass != null ? new ReflectClass(loadedClass) : null;
                    if (reflectClass != null) {
                        symbol = new JavaClassDescriptor(context2, memberScope2.owner, reflectClass, null);
                        ((ResolverCache) context2.components.resolverCache).getClass();
                    }
                }
                return symbol;
            case 4:
                FindClassRequest request = (FindClassRequest) obj;
                Intrinsics.checkNotNullArgument(request, "request");
                PackageScope packageScope = (PackageScope) this.receiver;
                ClassId classId = new ClassId(packageScope.packageFragment.fqName, request.name);
                LazyContext context3 = (LazyContext) this.argument;
                JavaClass javaClass = request.javaClass;
                FindResult findResult;
                // When the request already carries a Java class, its own fully qualified name is
                // loaded directly, and the lookup by package plus name is skipped.
                if (javaClass != null) {
                    ClassFinder kotlinClassFinder = (ClassFinder) context3.components.kotlinClassFinder;
                    String fqName = ((ReflectClass) javaClass).getFqName().asString();
                    Class foundClass = ClassLoading.tryLoad(kotlinClassFinder.classLoader, fqName);
                    if (foundClass != null) {
                        KotlinClass kotlinClass = KotlinClassFactory.create(foundClass);
                        findResult = kotlinClass != null ? new FindResult(kotlinClass) : null;
                    } else {
                        findResult = null;
                    }
                } else {
                    findResult = ((ClassFinder) context3.components.kotlinClassFinder).findKotlinClass(classId);
                }
                KotlinJvmClass jvmClass = findResult != null ? findResult.kotlinClass : null;
                ClassId jvmClassId = jvmClass != null ? ReflectClassIds.classIdOf(((KotlinClass) jvmClass).klass) : null;
                // Nested and local classes are not resolved here
                if (jvmClassId == null || jvmClassId.relativeClassName.parent().isRoot() && !jvmClassId.isLocal) {
                    com.torviria.core.utils.n_2 result = NotFoundResult.INSTANCE;
                    if (jvmClass != null) {
                        KotlinClass kotlinClass2 = (KotlinClass) jvmClass;
                        // Only the CLASS header kind is deserialized. Other kinds become
                        // SyntheticResult, which leaves the symbol null and skips the Java
                        // fallback.
                        if ((KotlinClassKind) kotlinClass2.header.kind == KotlinClassKind.CLASS) {
                            DescriptorResolver resolver = packageScope.context.components.deserializedResolver;
                            ClassData classData = resolver.readClassData(jvmClass);
                            Symbol deserialized;
                            if (classData != null) {
                                Components components = resolver.components;
                                if (components == null) {
                                    Intrinsics.throwUninitialized("components");
                                    throw null;
                                }
                                deserialized = components.classDeserializer.deserializeClass(ReflectClassIds.classIdOf(kotlinClass2.klass), classData);
                            } else {
                                deserialized = null;
                            }
                            if (deserialized != null) {
                                result = new FoundResult(deserialized);
                            }
                        } else {
                            result = SyntheticResult.INSTANCE;
                        }
                    }
                    if (result instanceof FoundResult) {
                        symbol = ((FoundResult) result).descriptor;
                    } else if (!(result instanceof SyntheticResult)) {
                        if (!(result instanceof NotFoundResult)) {
                            throw new UnmatchedBranchException();
                        }
                        // The Java fallback runs only on NotFoundResult. Without a Java class from
                        // the request, it loads the binary name built from the package and
                        // '$'-joined relative name.
                        if (javaClass == null) {
                            ClassFinder javaClassFinder = context3.components.javaClassFinder;
                            PackageFqName packageName = classId.getPackageFqName();
                            Intrinsics.checkNotNullExpression(packageName, "classId.packageFqName");
                            String relativeName2 = StringUtils.replace(classId.getRelativeClassName().asString(), '.', '$');
                            String className2 = !packageName.isRoot() ? packageName.asString() + "." + relativeName2 : relativeName2;
                            Class loadedClass2 = ClassLoading.tryLoad(javaClassFinder.classLoader, className2);
                            javaClass = loadedClass2 != null ? new ReflectClass(loadedClass2) : null;
                        }
                        PackageFqName classFqName = javaClass != null ? ((ReflectClass) javaClass).getFqName() : null;
                        // A Java class is accepted only if it sits directly in this package
                        // fragment and its name is not the root.
                        if (classFqName != null && !classFqName.isRoot() && Intrinsics.areEqual(classFqName.parent(), packageScope.packageFragment.fqName)) {
                            symbol = new JavaClassDescriptor(context3, packageScope.packageFragment, javaClass, null);
                            ((ResolverCache) context3.components.resolverCache).getClass();
                        }
                    }
                }
                return symbol;
            case 5:
                int intValue = ((Number) obj).intValue();
                CachedEntry entry = (CachedEntry) ((IndexedCache) this.receiver).entries.get(intValue);
                // A cache miss is delegated to the stored function. Its result is returned without
                // being stored in the entries here.
                return entry == null ? (CachedEntry) ((Function1) this.argument).invoke(Integer.valueOf(intValue)) : entry;
            case 6:
                return resolveClass(((Number) obj).intValue());
            default:
                // The throwable is ignored; the stored runnable is removed from the handler
                // whatever the cause.
                Throwable throwable = (Throwable) obj;
                ((HandlerWrapper) this.receiver).handler.removeCallbacks((Runnable) this.argument);
                return unit;
        }
    }
}
