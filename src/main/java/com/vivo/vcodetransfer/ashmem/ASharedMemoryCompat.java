/*
 * Carries a byte array across a Parcel through shared memory instead of inline bytes.
 * writeToParcel writes the shared-memory tag and hands mData to a new SharedMemoryType. The Parcel
 * constructor reads the tag back, picks a matching reader and keeps the bytes it returns. Callers
 * put bytes in with setData and take copies out with getData, and release frees the reader and
 * drops the cached bytes.
 */
package com.vivo.vcodetransfer.ashmem;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.vivo.vcodetransfer.utils.LogUtil;

@Keep
public class ASharedMemoryCompat implements Parcelable {

    private static final String TAG = "VCode/Asm";
    private static final int TYPE_FILE_DESCRIPTOR = 0;
    private static final int TYPE_SHARED_MEMORY = 1;

    private IASharedMemory mAshMem;
    private byte[] mData;

    public static final Creator<ASharedMemoryCompat> CREATOR = new Creator<ASharedMemoryCompat>() {
        @Override
        public ASharedMemoryCompat createFromParcel(Parcel in) {
            return new ASharedMemoryCompat(in);
        }

        @Override
        public ASharedMemoryCompat[] newArray(int size) {
            return new ASharedMemoryCompat[size];
        }
    };

    public ASharedMemoryCompat() {
    }

    private ASharedMemoryCompat(Parcel in) {
        final int type = in.readInt();
        LogUtil.d(TAG, "create:" + in + "[type=" + type + "]");
        switch (type) {
            case TYPE_FILE_DESCRIPTOR: {
                mAshMem = new MemoryFileType();
                break;
            }
            case TYPE_SHARED_MEMORY: {
                mAshMem = new SharedMemoryType();
                break;
            }
            default: {
                LogUtil.e(TAG, "ASharedMemoryCompat invalid type");
                // An unknown tag leaves both fields null, so getData returns null and release has
                // no memory to free.
                return;
            }
        }

        // When the reader returns null, mData stays null and getData later returns null as well.
        mData = mAshMem.read(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        release();
        LogUtil.d(TAG, "finalize");
    }

    /**
     * Each call returns a new copy, so callers cannot alter the cached bytes.
     */
    public byte[] getData() {
        return (mData == null) ? null : mData.clone();
    }

    public void release() {
        if (mAshMem != null) {
            mAshMem.release();
        }
        mData = null;
    }

    /**
     * A null argument is ignored and the previous data is kept; the clone stops later caller edits
     * from reaching the parcel.
     */
    public void setData(byte[] data) {
        if (data != null) {
            mData = data.clone();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_SHARED_MEMORY);
        // mData must already hold a non-empty array, because SharedMemoryType.write throws on
        // length zero.
        mAshMem = new SharedMemoryType();
        mAshMem.write(mData, dest, flags);
    }
}
