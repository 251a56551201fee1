/*
 * BaseHolder subclass that wraps a single LogEntry, fixed at construction and exposed as
 * presenter.
 */
package app.util;

import app.processor.LogEntry;
import holder.BaseHolder;

public final class PresenterHolder extends BaseHolder {
    public final LogEntry presenter;

    public PresenterHolder(LogEntry logEntry) {
        super();
        this.presenter = logEntry;
    }
}
