/*
 * Startup gate that always reports closed and, when opened, creates the app's notification
 * channels.
 */
package startup;

import app.concurrent.Gate;
import app.helper.AppHelper;

public final class ReportStartupTask extends Gate {
    @Override // app.concurrent.Gate
    public boolean isOpen() {
        return false;
    }

    @Override // app.concurrent.Gate
    public void open() {
        AppHelper.createNotificationChannels();
    }
}
