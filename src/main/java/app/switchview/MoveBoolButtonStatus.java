package app.switchview;

/** What MoveBoolButton.getStatus hands out; nothing reads a member of it. */
public final class MoveBoolButtonStatus {
}
