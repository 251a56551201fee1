/*
 * Holds one reflection Annotation as an L_2 value, in a final field.
 */
package app.reflect2;

import b7.L_2;

import java.lang.annotation.Annotation;

public final class AnnotationWrapper implements L_2 {

    public final Annotation annotation;

    public AnnotationWrapper(Annotation reflectAnnotation) {
        this.annotation = reflectAnnotation;
    }
}
