package skill.client;

import D6.q_2;

import F6.e_2;

import G6.a_2;

import H6.h_2;

import androidx.appcompat.widget.l1_2;

import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.A_2;

/**
 * Coroutine body with two arguments that runs over the observer's skill ids.
 */
public final class NotifySkillsCoroutine extends h_2 implements N6.c_2 {
    public final SkillChangeObserver observer;
    public final List skills;

    public NotifySkillsCoroutine(SkillChangeObserver skillChangeObserver, List list, e_2 continuation) {
        super(2, continuation);
        this.observer = skillChangeObserver;
        this.skills = list;
    }

    @Override
    public final e_2 create(Object obj, e_2 continuation) {
        // A fresh instance is made for each start, with the same observer and list.
        return new NotifySkillsCoroutine(this.observer, this.skills, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifySkillsCoroutine notifySkillsCoroutine = (NotifySkillsCoroutine) create((A_2) obj, (e_2) obj2);
        q_2 unit = q_2.a;
        notifySkillsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        d2.c_2.g0(obj);
        Iterator iterator = this.observer.skillIds.iterator();
        // On a non-empty id set this throws a NullPointerException at the first id; only an empty
        // set returns normally.
        if (iterator.hasNext()) {
            l1_2.v(iterator.next());
            throw null;
        }
        return q_2.a;
    }
}
