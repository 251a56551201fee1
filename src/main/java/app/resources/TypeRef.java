package app.resources;

/** Marks a holder of a type (ClassRef holds a class); it declares no calls of its own. */
public interface TypeRef {
}
