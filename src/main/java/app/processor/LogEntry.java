/*
 * Immutable record of a label, a text and a boolean flag; the constructor takes the flag last.
 */
package app.processor;

public final class LogEntry {
    public final boolean flag;
    public final String label;
    public final String text;

    public LogEntry(String label, String text, boolean flag) {
        this.flag = flag;
        this.label = label;
        this.text = text;
    }
}
