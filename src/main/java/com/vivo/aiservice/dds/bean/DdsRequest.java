/*
 * Parcelable request bean. writeToParcel writes each field in a fixed order and the Parcel
 * constructor reads them back in the same order. Large data can go in the nested AShareMemory,
 * which allocates its shared memory when this request is written.
 */
package com.vivo.aiservice.dds.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DdsRequest implements Parcelable {
    public String requestId;
    public String sessionId;
    public int sourceType;
    public String token;
    public int version;
    public long timestamp;
    public int mode;
    public String locale;
    public String deviceId;
    public String appVersion;
    public String extra;
    public byte[] payload;
    public AShareMemory sharedMemory;

    public DdsRequest() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly, or every
        // later field is misread.
        parcel.writeString(requestId);
        parcel.writeString(sessionId);
        parcel.writeInt(sourceType);
        parcel.writeString(token);
        parcel.writeInt(version);
        parcel.writeLong(timestamp);
        parcel.writeInt(mode);
        parcel.writeString(locale);
        parcel.writeString(deviceId);
        parcel.writeString(appVersion);
        parcel.writeString(extra);
        // A null payload is written as a marker, and createByteArray turns it back into null.
        parcel.writeByteArray(payload);
        // Writing the nested object allocates shared memory and copies its data.
        parcel.writeParcelable(sharedMemory, flags);
    }

    public static final Creator<DdsRequest> CREATOR = new Creator<DdsRequest>() {
        @Override
        public DdsRequest createFromParcel(Parcel in) {
            return new DdsRequest(in);
        }

        @Override
        public DdsRequest[] newArray(int size) {
            return new DdsRequest[size];
        }

    };

    public DdsRequest(Parcel parcel) {
        requestId = parcel.readString();
        sessionId = parcel.readString();
        sourceType = parcel.readInt();
        token = parcel.readString();
        version = parcel.readInt();
        timestamp = parcel.readLong();
        mode = parcel.readInt();
        locale = parcel.readString();
        deviceId = parcel.readString();
        appVersion = parcel.readString();
        extra = parcel.readString();
        payload = parcel.createByteArray();
        // The received AShareMemory has already copied its bytes into data and released its shared
        // memory.
        sharedMemory = parcel.readParcelable(AShareMemory.class.getClassLoader());
    }
}
