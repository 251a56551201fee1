/*
 * Requests a set of permissions: the input array goes out as an extra on a request-permissions
 * action, an immediate answer is given when nothing needs asking, and the returned extras become a
 * map from permission name to granted flag.
 */
package activity.result.contract;

import collections.ArrayUtil;
import collections.CollectionUtils;
import collections.EmptyMapHolder;
import collections.MapUtils;

import sizing.CapacityUtil;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import compat.ColorHolder;
import util.Checks;
import values.TaggedValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PermissionRequestContract extends ResultContract {
    @Override // activity.result.contract.ResultContract
    public final Intent buildIntent(ComponentActivity context, Object input) {
        String[] permissions = (String[]) input;
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(permissions, "input");
        // The array travels under the same extra key that parseResult later reads back for the
        // names.
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        Checks.checkValueNotNull(putExtra, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
        return putExtra;
    }

    @Override // activity.result.contract.ResultContract
    public final TaggedValue getSynchronousResult(ComponentActivity context, Object input) {
        String[] permissions = (String[]) input;
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(permissions, "input");
        // An empty request is answered at once with an empty map, without building any Intent.
        if (permissions.length == 0) {
            return new TaggedValue(1, EmptyMapHolder.EMPTY);
        }
        for (String permission : permissions) {
            // Any permission whose check result is not 0 makes this return null, so no immediate
            // answer is given.
            if (ColorHolder.checkSelfPermission(context, permission) != 0) {
                return null;
            }
        }
        // Capacity is raised to at least 16; the insertion-ordered map keeps the input order, and
        // a repeated name collapses to one entry.
        int capacity = CapacityUtil.mapCapacity(permissions.length);
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap grantedMap = new LinkedHashMap(capacity);
        for (String permission2 : permissions) {
            grantedMap.put(permission2, Boolean.TRUE);
        }
        return new TaggedValue(1, grantedMap);
    }

    @Override // activity.result.contract.ResultContract
    public final Object parseResult(int resultCode, Intent intent) {
        Map result;
        // Any code but -1 (RESULT_OK), a missing intent, or either missing extra array yields the
        // empty map.
        if (resultCode != -1) {
            return EmptyMapHolder.EMPTY;
        }
        if (intent == null) {
            return EmptyMapHolder.EMPTY;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            result = EmptyMapHolder.EMPTY;
        } else {
            ArrayList arrayList = new ArrayList(intArrayExtra.length);
            // Each grant code of 0 becomes true and anything else false, so [0, -1] gives [true,
            // false].
            for (int grantResult : intArrayExtra) {
                arrayList.add(Boolean.valueOf(grantResult == 0));
            }
            // Names and flags are paired by position before the pairs are turned into the map.
            result = MapUtils.toMap(CollectionUtils.zip(ArrayUtil.toList(stringArrayExtra), arrayList));
        }
        return result;
    }
}
