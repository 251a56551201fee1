/*
 * Holds one shared EmptyAnnotations instance, which is created once when the class initialises.
 */
package annotation.model;

public final class AnnotationsConstants {
    public static final EmptyAnnotations EMPTY;
    static{
        EMPTY  = new EmptyAnnotations();
    }
}
