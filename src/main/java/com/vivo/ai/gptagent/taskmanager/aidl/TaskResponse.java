/*
 * Carries a task result across processes: the originating TaskRequest, the same string fields,
 * maps, Bundle and GptParams as the request, plus an int code. writeToParcel nests the request
 * first and then flattens the rest in a fixed order the creator's reader must match, and toString
 * prints the whole response, nested request included, for logs.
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

public class TaskResponse implements Parcelable, Serializable {
    /**
     * Android looks up this static CREATOR field to rebuild a TaskResponse from a Parcel.
     */
    public static final Creator<TaskResponse> CREATOR = new IndexedCreator(10);
    public String appId;
    public Bundle extendBundleParams;
    public HashMap extendDataParams;
    public HashMap extendHeadParams;
    public String from;
    public GptParams gptParams;
    public String op;
    public String packageName;
    public TaskRequest taskRequest;
    public String to;
    public String token;
    public String uniqueId;
    public String url;
    public int code;
    public String body;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringLogHelper.newBuilderWith("TaskResponse{taskRequest=");
        // append(Object) calls the nested request's toString, so whenever taskRequest is set its
        // maps and Bundle must be non-null; a null taskRequest prints as "null".
        builder.append(this.taskRequest);
        builder.append(", url='");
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
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", body='");
        builder.append(this.body);
        builder.append('\'');
        builder.append(", extendHeadParams=");
        // Only extendHeadParams must be non-null here; the data map and Bundle are appended as
        // objects, so a null one prints as "null".
        builder.append(this.extendHeadParams.toString());
        builder.append(", extendDataParams=");
        builder.append(this.extendDataParams);
        builder.append(", extendBundleParams=");
        builder.append(this.extendBundleParams);
        builder.append(", gptParams=");
        builder.append(this.gptParams);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // writeParcelable writes the request's class name before its fields and a null request as
        // a null marker, so the reader must use readParcelable at this position.
        parcel.writeParcelable(this.taskRequest, i);
        parcel.writeString(this.url);
        parcel.writeString(this.token);
        parcel.writeString(this.appId);
        parcel.writeString(this.uniqueId);
        parcel.writeString(this.packageName);
        parcel.writeString(this.from);
        parcel.writeString(this.to);
        parcel.writeString(this.op);
        // The int code sits between op and body; moving it would shift every later read.
        parcel.writeInt(this.code);
        parcel.writeString(this.body);
        HashMap hashMap = this.extendHeadParams;
        // Same layout as the request: size, then String key and value pairs, e.g. {k=v} as 1, "k",
        // "v"; non-String entries throw ClassCastException.
        parcel.writeInt(hashMap.size());
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            parcel.writeString((String) entry.getKey());
            parcel.writeString((String) entry.getValue());
        }
        HashMap hashMap2 = this.extendDataParams;
        parcel.writeInt(hashMap2.size());
        Iterator it2 = hashMap2.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it2.next();
            parcel.writeString((String) entry2.getKey());
            parcel.writeString((String) entry2.getValue());
        }
        parcel.writeBundle(this.extendBundleParams);
    }
}
