/*
 * Startup gate whose constructor calls UiUtils.getCacheSubDir with img; it always reports closed
 * and its open does nothing.
 */
package startup;

import app.concurrent.Gate;
import app.util.UiUtils;

public final class ImageModuleStartupTask extends Gate {
    @Override // app.concurrent.Gate
    public boolean isOpen() {
        return false;
    }

    @Override // app.concurrent.Gate
    public void open() {
    }

    public ImageModuleStartupTask() {
        UiUtils.getCacheSubDir("img");
    }
}
