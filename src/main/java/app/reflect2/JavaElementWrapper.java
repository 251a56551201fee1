/*
 * Holds a JavaElement as an L_2 value. The constructor rejects null, and toString puts this
 * class's name before the element's text.
 */
package app.reflect2;

import b7.L_2;

import kotlin.jvm.internal.Intrinsics;

import structure.JavaElement;

public final class JavaElementWrapper implements L_2 {

    public final JavaElement javaElement;

    public JavaElementWrapper(JavaElement javaElement) {
        Intrinsics.checkNotNullParameter(javaElement, "javaElement");
        this.javaElement = javaElement;
    }

    public final String toString() {
        return JavaElementWrapper.class.getName() + ": " + this.javaElement.toString();
    }
}
