/*
 * Receives a permission request's outcome: all granted, or the denied names.
 */
package permission;

import java.util.ArrayList;

public interface PermissionCallback {
    void onAllGranted();

    void onDenied(ArrayList arrayList);
}
