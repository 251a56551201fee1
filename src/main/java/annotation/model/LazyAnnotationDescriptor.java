/*
 * An annotation descriptor whose name and arguments are fixed at construction, while its type is
 * computed on first request. The type comes from a lazy value in publication mode, built over a
 * ConfigState that receives this descriptor.
 */
package annotation.model;

import lazy.LazyMode;
import app.lazy.LazyValue;

import files.FileUtils;

import types.ValueType;

import descriptors.SourceElement;

import transform.PackageFqName;

import registry.TypeRegistry;

import java.util.Map;

public final class LazyAnnotationDescriptor implements AnnotationDescriptor {
    public final TypeRegistry module;
    public final PackageFqName fqName;
    public final Map allValueArguments;
    public final LazyValue type;
    public LazyAnnotationDescriptor(TypeRegistry module, PackageFqName fqName, Map allValueArguments) {
        this.module = module;
        this.fqName = fqName;
        this.allValueArguments = allValueArguments;
        this.type = FileUtils.lazy(LazyMode.PUBLICATION, new ConfigState(0, this));
    }

    @Override
    public ValueType getType() {
        // The cast assumes that the lazy computation yields a ValueType.
        return (ValueType)this.type.getValue();
    }

    @Override
    public PackageFqName getFqName() {
        return this.fqName;
    }

    @Override
    public Map getAllValueArguments() {
        // Returns the stored map itself, so callers share it with this descriptor.
        return this.allValueArguments;
    }

    @Override
    public SourceElement getSource() {
        // No source location is kept, so every instance reports NO_SOURCE.
        return SourceElement.NO_SOURCE;
    }
}
