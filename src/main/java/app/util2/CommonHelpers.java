/*
 * Static members are inherited, not copied, so CommonHelpers.vaid and Checks.vaid are one field.
 */
package app.util2;

/** The same helpers and identifiers as {@link Checks}, under the name these callers import. */
public final class CommonHelpers extends Checks {
    private CommonHelpers() {
    }
}
