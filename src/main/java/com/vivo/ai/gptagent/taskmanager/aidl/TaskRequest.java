/*
 * Carries one task request across processes: string fields such as url, token, from, to, op and
 * body, two string maps of extra head and data values, an extra Bundle and optional GptParams.
 * writeToParcel flattens the fields in a fixed order that the creator's reader must mirror, clone
 * builds a copy whose containers are separate from the original's, and toString prints every field
 * for logs. All fields are public and set directly by callers.
 */
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.IndexedCreator;

import app.response.GptParams;

import app.compat.StringLogHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskRequest implements Parcelable, Serializable, Cloneable {
    /**
     * Android looks up this static CREATOR field to rebuild a TaskRequest when it is read from a
     * Parcel.
     */
    public static final Creator<TaskRequest> CREATOR = new IndexedCreator(9);
    public String appId;
    public Bundle extendBundleParams;
    public HashMap extendDataParams;
    public HashMap extendHeadParams;
    public String from;
    public GptParams gptParams;
    public String op;
    public String packageName;
    public String token;
    public String to;
    public String uniqueId;
    public String url;
    public String body;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference; the steps below replace the shared
        // containers, and both maps and the Bundle must be non-null or this throws
        // NullPointerException.
        TaskRequest request = (TaskRequest) super.clone();
        // Copying into a new HashMap means adding or removing keys on the clone leaves the
        // original map alone, though the key and value objects themselves are shared.
        request.extendHeadParams = new HashMap(request.extendHeadParams);
        request.extendDataParams = new HashMap(request.extendDataParams);
        request.extendBundleParams = (Bundle) request.extendBundleParams.clone();
        GptParams source = request.gptParams;
        // A null gptParams stays null in the clone.
        if (source == null) {
            return request;
        }
        // Copied field by field into a fresh GptParams so that setting fields on the clone's
        // params does not change the original's.
        GptParams copy = new GptParams();
        copy.code = source.code;
        copy.sid = source.sid;
        copy.request_id = source.request_id;
        copy.request_time = source.request_time;
        copy.trace_id = source.trace_id;
        copy.main_type = source.main_type;
        copy.subs_type = source.subs_type;
        copy.data = source.data;
        copy.ackId = source.ackId;
        copy.desc = source.desc;
        copy.is_last = source.is_last;
        copy.ack = source.ack;
        request.gptParams = copy;
        return request;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // toString is called on each map and the Bundle directly, so all three must be non-null;
        // gptParams goes through append(Object), which prints "null" when it is unset.
        StringBuilder builder = StringLogHelper.newBuilderWith("TaskRequest{url='");
        builder.append(this.url);
        builder.append('\'');
        builder.append(", token='");
        builder.append(this.token);
        builder.append('\'');
        builder.append(", appID='");
        builder.append(this.appId);
        builder.append('\'');
        builder.append(", uniqueID='");
        builder.append(this.uniqueId);
        builder.append('\'');
        builder.append(", packageName='");
        builder.append(this.packageName);
        builder.append('\'');
        builder.append(", from='");
        builder.append(this.from);
        builder.append('\'');
        builder.append(", to='");
        builder.append(this.to);
        builder.append('\'');
        builder.append(", op='");
        builder.append(this.op);
        builder.append('\'');
        builder.append(", body='");
        builder.append(this.body);
        builder.append('\'');
        builder.append(", extendHeadParams=");
        builder.append(this.extendHeadParams.toString());
        builder.append(", extendDataParams=");
        builder.append(this.extendDataParams.toString());
        builder.append(", extendBundleParams=");
        builder.append(this.extendBundleParams.toString());
        builder.append(", gptParams=");
        builder.append(this.gptParams);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Nine strings go out in this exact order and the reader must take them back in the same
        // order; writeString accepts null values.
        parcel.writeString(this.url);
        parcel.writeString(this.token);
        parcel.writeString(this.appId);
        parcel.writeString(this.uniqueId);
        parcel.writeString(this.packageName);
        parcel.writeString(this.from);
        parcel.writeString(this.to);
        parcel.writeString(this.op);
        parcel.writeString(this.body);
        // Each map is written as its size followed by key and value pairs, so {k=v} becomes 1,
        // "k", "v" and an empty map just 0; every key and value must be a String or the cast
        // throws ClassCastException.
        parcel.writeInt(this.extendHeadParams.size());
        Iterator it = this.extendHeadParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            parcel.writeString((String) entry.getKey());
            parcel.writeString((String) entry.getValue());
        }
        parcel.writeInt(this.extendDataParams.size());
        Iterator it2 = this.extendDataParams.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it2.next();
            parcel.writeString((String) entry2.getKey());
            parcel.writeString((String) entry2.getValue());
        }
        parcel.writeBundle(this.extendBundleParams);
    }
}
