/*
 * Immutable pair of a Class and a k_2 value, both set in the constructor.
 */
package skill.model;

import G0.k_2;

public final class SkillBinding {
    public final Class<?> type;
    public final k_2 binding;

    public SkillBinding(Class<?> type, k_2 binding) {
        this.type = type;
        this.binding = binding;
    }
}
