/*
 * Holds Name constants, built once from fixed identifiers, that serve as keys into an annotation's
 * value-argument map. The class is abstract, so it cannot be instantiated directly.
 */
package annotation.model;

import transform.Name;

public abstract class DeprecatedAnnotationKeys {
    public final static Name messageKey = Name.identifier("message");
    public final static Name replaceWithKey = Name.identifier("replaceWith");
    public final static Name levelKey = Name.identifier("level");
    public final static Name expressionKey = Name.identifier("expression");
    public final static Name importsKey = Name.identifier("imports");
}
