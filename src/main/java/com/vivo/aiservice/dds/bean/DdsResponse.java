/*
 * Parcelable response bean, the reply to DdsRequest. Fields are written and read in one fixed
 * order, and large results can go in the nested AShareMemory.
 */
package com.vivo.aiservice.dds.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DdsResponse implements Parcelable {
    public long timestamp;
    public String responseId;
    public String sessionId;
    public String resultCode;
    public int status;
    public String message;
    public byte[] payload;
    public String text;
    public AShareMemory sharedMemory;

    public DdsResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the reads in the Parcel constructor field by field.
        parcel.writeLong(timestamp);
        parcel.writeString(responseId);
        parcel.writeString(sessionId);
        parcel.writeString(resultCode);
        parcel.writeInt(status);
        parcel.writeString(message);
        // A null payload round-trips as null through createByteArray.
        parcel.writeByteArray(payload);
        parcel.writeString(text);
        parcel.writeParcelable(sharedMemory, flags);
    }

    public static final Creator<DdsResponse> CREATOR = new Creator<DdsResponse>() {
        @Override
        public DdsResponse createFromParcel(Parcel in) {
            return new DdsResponse(in);
        }

        @Override
        public DdsResponse[] newArray(int size) {
            return new DdsResponse[size];
        }

    };

    public DdsResponse(Parcel parcel) {
        timestamp = parcel.readLong();
        responseId = parcel.readString();
        sessionId = parcel.readString();
        resultCode = parcel.readString();
        status = parcel.readInt();
        message = parcel.readString();
        payload = parcel.createByteArray();
        text = parcel.readString();
        // The nested object arrives with its bytes already copied into data and its shared memory
        // released.
        sharedMemory = parcel.readParcelable(AShareMemory.class.getClassLoader());
    }
}
