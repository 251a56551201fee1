/*
 * Both callbacks have empty bodies, so a grant and a denial change nothing here, and the denied
 * list is never read.
 */
package grant;

import java.util.ArrayList;

/**
 * Answer to the in-screen description page's one-time notification permission request; the page
 * goes on the same way whatever the answer, so both outcomes are only received.
 */
public final class PermissionCallback implements permission.PermissionCallback {
    @Override
    public void onAllGranted() {
    }

    @Override
    public void onDenied(ArrayList arrayList) {
    }
}
