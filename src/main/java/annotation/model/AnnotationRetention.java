/*
 * Names three retention levels for an annotation, with no behaviour attached to them.
 */
package annotation.model;

public enum AnnotationRetention {
    RUNTIME,
    BINARY,
    SOURCE,
}
