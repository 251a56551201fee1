/*
 * Kotlin suspend lambda launched by SkillChangeObserver.onChange, carrying the observer and the
 * changed-id list, where null means all skills. create builds a fresh copy bound to a new
 * continuation, invoke runs that copy at once with Unit, and invokeSuspend walks the observer's
 * skillIds.
 */
package skill.client;

import androidx.appcompat.widget.l1_2;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotifySkillsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SkillChangeObserver observer;
    public final List skills;

    public NotifySkillsCoroutine(SkillChangeObserver skillChangeObserver, List list, Continuation continuation) {
        super(2, continuation);
        this.observer = skillChangeObserver;
        this.skills = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifySkillsCoroutine(this.observer, this.skills, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke creates a copy, runs its invokeSuspend synchronously and returns Unit whatever
        // that call produced.
        NotifySkillsCoroutine notifySkillsCoroutine = (NotifySkillsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        notifySkillsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed previous result is rethrown before any work. With an empty skillIds set, the
        // method returns Unit straight away.
        ResultKt.throwOnFailure(obj);
        Iterator iterator = this.observer.skillIds.iterator();
        if (iterator.hasNext()) {
            l1_2.v(iterator.next());
            throw null;
        }
        return Unit.INSTANCE;
    }
}
