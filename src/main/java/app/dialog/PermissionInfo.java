/*
 * An immutable pair of display strings; PermissionDialog prints title, then explain on the
 * following line.
 */
package app.dialog;

/** One permission the explanation dialog lists: its name and why the app asks for it. */
public final class PermissionInfo {
    public final String title;
    public final String explain;

    public PermissionInfo(String title, String explain) {
        this.title = title;
        this.explain = explain;
    }
}
