/*
 * Names a visibility by its keyword; toString gives that keyword back, and equality is by
 * identity.
 */
package descriptors;

/** A declaration's visibility, named by its keyword. */
public class Visibility {
    public final String name;

    public Visibility(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
