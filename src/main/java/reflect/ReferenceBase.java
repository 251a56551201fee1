/*
 * Holds what describes a callable reference: receiver, owner class, name, signature, a top-level
 * flag and a cached reflected form. The no-argument constructor leaves these empty and uses the
 * shared NoReceiver marker. The receiver constructor fixes the owner to ReflectionUtils and the
 * classSimpleName getter signature.
 */
package reflect;

import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;
import util.ReflectionUtils;

import java.io.Serializable;
import java.util.Objects;

public abstract class ReferenceBase implements KCallable,Serializable{
    public abstract KCallable computeReflected();

    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean topLevel;
    public transient KCallable reflected;

    /**
     * A singleton marker meaning no receiver is bound, kept distinct from a null receiver.
     */
    public static final class NoReceiver implements Serializable{
        public static final NoReceiver noReceiver = new NoReceiver();
    }

    public final KClass getOwnerClass(){
        Class cls = this.owner;
        // References built with the no-argument constructor have no owner class.
        if(cls == null){
            return null;
        }
        // Top-level owners get a plain ClassRef; all others go through
        // ReflectionHolder.createClass.
        if(topLevel){
            Objects.requireNonNull(ReflectionHolder.factory);
            return new ClassRef(cls);
        }
        return ReflectionHolder.createClass(cls);
    }

    public ReferenceBase(){
        this.receiver = NoReceiver.noReceiver;
        this.owner = null;
        this.name = null;
        this.signature = null;
        this.topLevel = false;
    }

    public ReferenceBase(Object receiver, boolean topLevel){
        this.receiver = receiver;
        this.owner = ReflectionUtils.class;
        this.name = "classSimpleName";
        this.signature = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;";
        this.topLevel = topLevel;
    }
}
