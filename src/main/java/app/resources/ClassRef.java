/*
 * Immutable holder that pairs a TypeRef with one Java Class object.
 */
package app.resources;

public final class ClassRef implements TypeRef {

    public final Class type;

    public ClassRef(Class type) {
        this.type = type;
    }
}
