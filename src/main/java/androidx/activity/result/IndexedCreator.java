/*
 * A Parcelable.Creator that switches on kind: 9 rebuilds a TaskRequest field by field, any other
 * kind rebuilds a TaskResponse, and newArray makes the matching array type. A Parcel carries no
 * field names, so the reads must follow the writer's exact order and types. A change on either
 * side shifts every field read after it.
 */
package androidx.activity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

import java.util.HashMap;

/**
 * The minified build's shared Parcelable creator; kind 9 reads a TaskRequest, kind 10 a
 * TaskResponse, each in the order its writeToParcel writes (gptParams is not parceled).
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any kind other than 9 falls through to the TaskResponse path, so an unknown kind is read
        // as a response.
        if (kind == 9) {
            TaskRequest request = new TaskRequest();
            request.url = parcel.readString();
            request.token = parcel.readString();
            request.appId = parcel.readString();
            request.uniqueId = parcel.readString();
            request.packageName = parcel.readString();
            request.from = parcel.readString();
            request.to = parcel.readString();
            request.op = parcel.readString();
            request.body = parcel.readString();
            // Each map is read as a count followed by key and value strings, e.g. 2 then k1, v1,
            // k2, v2.
            request.extendHeadParams = readStringMap(parcel);
            request.extendDataParams = readStringMap(parcel);
            // The class loader is needed to unparcel app classes stored inside the bundle.
            request.extendBundleParams = parcel.readBundle(TaskRequest.class.getClassLoader());
            return request;
        }
        TaskResponse response = new TaskResponse();
        // The nested request comes first in the parcel and is read through its own creator before
        // the response's own fields.
        response.taskRequest = parcel.readParcelable(TaskRequest.class.getClassLoader());
        response.url = parcel.readString();
        response.token = parcel.readString();
        response.appId = parcel.readString();
        response.uniqueId = parcel.readString();
        response.packageName = parcel.readString();
        response.from = parcel.readString();
        response.to = parcel.readString();
        response.op = parcel.readString();
        // code is the only int among the strings; reading it at any other position would misread
        // every field after it.
        response.code = parcel.readInt();
        response.body = parcel.readString();
        response.extendHeadParams = readStringMap(parcel);
        response.extendDataParams = readStringMap(parcel);
        response.extendBundleParams = parcel.readBundle(TaskResponse.class.getClassLoader());
        return response;
    }

    private static HashMap readStringMap(Parcel parcel) {
        // A count of 0 or less skips the loop, so an empty map is returned, never null.
        int size = parcel.readInt();
        HashMap map = new HashMap();
        for (int i = 0; i < size; i++) {
            // A repeated key keeps its last value, and HashMap accepts null keys and null values.
            map.put(parcel.readString(), parcel.readString());
        }
        return map;
    }

    @Override
    public final Object[] newArray(int size) {
        // Must follow the same kind test as createFromParcel, so the array's element type matches
        // the objects it returns.
        return kind == 9 ? new TaskRequest[size] : new TaskResponse[size];
    }
}
