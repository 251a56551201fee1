/*
 * Static helpers only. The builders return fresh mutable ArrayLists, except listOf(T[]), which
 * returns Arrays.asList's fixed-size view backed by the array, so writes to the array show through
 * and add throws. rotationFor gives a frame's rotation for the front or back lens, and
 * requestPermissions narrows the list to the missing permissions before launching.
 */
package collections;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Kotlin's collection builders under the names the minified build gave them, with a camera
 * rotation and a permission request.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> asList(T... items) {
        // Copied into an ArrayList so the caller can add and remove, which the Arrays.asList view
        // alone would reject.
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    public static <T> List<T> listOf(T[] items) {
        return Arrays.asList(items);
    }

    public static <T> List<T> toList(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        // A Collection is copied with one addAll; any other Iterable is walked element by element.
        if (items instanceof Collection) {
            list.addAll((Collection<T>) items);
        } else {
            for (T item : items) {
                list.add(item);
            }
        }
        return list;
    }

    public static boolean contains(List<?> list, Object item) {
        // A null list contains nothing.
        return list != null && list.contains(item);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /** Rotation of a captured frame: the sensor angle, mirrored for the front lens. */
    public static int rotationFor(int sensorDegrees, boolean front) {
        // Examples: sensor 90 on the front lens gives 270 and on the back gives 90; sensor 0 on
        // the front gives (360 - 0) % 360 = 0, so the modulo keeps 0 from becoming 360.
        return front ? (360 - sensorDegrees) % 360 : sensorDegrees % 360;
    }

    /**
     * Asks for the permissions that context does not hold yet; the launcher's callback gets the
     * answer. Nothing is launched when all are held.
     */
    public static void requestPermissions(ArrayList<String> permissions, Context context,
                                          ActivityResultLauncher<String[]> launcher, Object callback, Object resumeCallback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // When all are granted, nothing launches and the launcher's callback never fires, so the
        // caller has to handle the already-granted case itself.
        if (!missing.isEmpty()) {
            launcher.launch(missing.toArray(new String[0]));
        }
    }
}
