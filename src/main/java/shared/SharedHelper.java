/*
 * Keeps one instance in a public static field, null until some caller assigns it.
 */
package shared;

/** The shared helper app.table.Table makes once, on first use of any table. */
public final class SharedHelper {
    public static SharedHelper instance;
}
