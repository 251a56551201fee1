/*
 * Holds one shared instance per visibility keyword; because Visibility keeps identity equality,
 * compare against these constants, since a new Visibility with the same name is not equal.
 */
package descriptors;

/** The visibilities a declaration can have. */
public final class VisibilityConstants {
    public static final Visibility PRIVATE = new Visibility("private");
    public static final Visibility PRIVATE_TO_THIS = new Visibility("private_to_this");
    public static final Visibility PROTECTED = new Visibility("protected");
    public static final Visibility INTERNAL = new Visibility("internal");
    public static final Visibility PUBLIC = new Visibility("public");
    public static final Visibility LOCAL = new Visibility("local");

    private VisibilityConstants() {
    }
}
