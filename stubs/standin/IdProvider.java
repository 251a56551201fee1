package standin;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device-identifier provider of the maker's ROM (authority
 * com.vivo.vms.IdProvider), which no build can have. It answers a query of
 * content://com.vivo.vms.IdProvider/IdentifierId/{OAID | VAID_pkg | AAID_pkg} with one row whose
 * column "value" holds the id: OAID one per device, VAID one per developer (here per package) and
 * AAID one per package. Ids are made once per instance; put() sets one.
 * Register it in Robolectric: Robolectric.setupContentProvider(IdProvider.class, AUTHORITY).
 */
public class IdProvider extends ReadOnlyProvider {
    public static final String AUTHORITY = "com.vivo.vms.IdProvider";

    private final Map<String, String> ids = new ConcurrentHashMap<>();

    public void put(String name, String value) {
        ids.put(name, value);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() != 2 || !"IdentifierId".equals(uri.getPathSegments().get(0))) {
            return null;
        }
        String name = uri.getPathSegments().get(1);
        if (!name.equals("OAID") && !name.startsWith("VAID_") && !name.startsWith("AAID_")) {
            return null;
        }
        String value = ids.computeIfAbsent(name, n -> UUID.randomUUID().toString().replace("-", ""));
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        cursor.addRow(new Object[]{value});
        return cursor;
    }
}
