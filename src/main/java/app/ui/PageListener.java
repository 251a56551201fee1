/*
 * Lets a camera screen ask the page it serves for a tag. That string is what identifies the page
 * in logs and reports.
 */
package app.ui;

/** A page that the camera screens hand events to; it names itself for logs and reports. */
public interface PageListener {
    String getPageTag();
}
