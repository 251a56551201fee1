/*
 * Picks the reflection factory once, at class load. It uses the full implementation when that
 * class can be loaded and instantiated, and otherwise a basic ReflectionFactory.
 */
package reflect;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

import java.util.Objects;

public final class ReflectionHolder{
    public static final ReflectionFactory factory;
    public static final KClass[]emptyClasses;

    static{
        ReflectionFactory reflectionFactory;
        try{
            reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }catch(ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e){
            reflectionFactory = null;
        }
        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
        emptyClasses = new KClass[0];
    }

    public static KClass createClass(Class cls){
        Objects.requireNonNull(factory);
        return new ClassReference(cls);
    }
}
