/*
 * Each instance owns a new f_2 store and an AtomicReference that starts empty. One static E_2 is
 * built once, when the class loads, holding a single n_2 entry made with an empty list and a new
 * c_2.
 */
package skill.model;

import J0.E_2;
import J0.n_2;
import T0.c_2;
import p.f_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class SkillRegistry {
    public final f_2 store = new f_2();
    public final AtomicReference holder = new AtomicReference<>();
    public static final E_2 defaultConfig;

    // Shared config built only from Object types.
    static {
        n_2 skillEntry;
        skillEntry = new n_2(
                Object.class, Object.class, Object.class,
                Collections.emptyList(),
                new c_2(),
                null
        );
        defaultConfig = new E_2(
                Object.class, Object.class, Object.class,
                Collections.singletonList(skillEntry),
                null
        );
    }
}
