package skill.model;

import G0.j_2;

/**
 * Describes a container type, the type of its elements, and their binding.
 */
public final class SkillDescriptor {
    public final Class<?> type;
    public final Class<?> elementType;
    public final j_2 binding;

    public SkillDescriptor(Class<?> type, Class<?> elementType, j_2 binding) {
        this.type = type;
        this.elementType = elementType;
        this.binding = binding;
    }
}
