package skill.model;

import com.bumptech.glide.load.ResourceDecoder;

/**
 * Describes a container type, the type of its elements, and their binding (Glide's decoder
 * registry entry: data class, resource class, decoder).
 */
public final class SkillDescriptor {
    public final Class<?> type;
    public final Class<?> elementType;
    public final ResourceDecoder<?, ?> binding;

    public SkillDescriptor(Class<?> type, Class<?> elementType, ResourceDecoder<?, ?> binding) {
        this.type = type;
        this.elementType = elementType;
        this.binding = binding;
    }
}
