package app.reflect2;

import b7.L_2;

import app.util2.c_2;

import structure.JavaElement;

public final class JavaElementWrapper implements L_2 {

    public final JavaElement javaElement;

    public JavaElementWrapper(JavaElement javaElement) {
        c_2.l(javaElement, "javaElement");
        this.javaElement = javaElement;
    }

    /**
     * Output is this class's name followed by the element's own text.
     */
    public final String toString() {
        return JavaElementWrapper.class.getName() + ": " + this.javaElement.toString();
    }
}
