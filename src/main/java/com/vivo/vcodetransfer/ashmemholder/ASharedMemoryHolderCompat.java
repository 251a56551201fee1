/*
 * Carries an IASharedMemoryHolder across a Parcel and leaves the payload format to the holder
 * itself. A sender gets a holder from createAshMem and wraps it with createAshMemCompat.
 * writeToParcel writes the shared-memory tag and lets the holder write. The Parcel constructor
 * reads the tag, builds a matching holder and lets it read. getAshMemData and release forward to
 * the holder, and finalize calls release; unlike ASharedMemoryCompat, no byte copy is kept here.
 */
package com.vivo.vcodetransfer.ashmemholder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.vivo.vcodetransfer.utils.LogUtil;

@Keep
public class ASharedMemoryHolderCompat implements Parcelable {

    private static final String TAG = "VCode/AsmHolder";
    private static final int TYPE_FILE_DESCRIPTOR = 0;
    private static final int TYPE_SHARED_MEMORY = 1;
    private IASharedMemoryHolder mAshMem;

    public static final Creator<ASharedMemoryHolderCompat> CREATOR = new Creator<ASharedMemoryHolderCompat>() {
        @Override
        public ASharedMemoryHolderCompat createFromParcel(Parcel in) {
            return new ASharedMemoryHolderCompat(in);
        }

        @Override
        public ASharedMemoryHolderCompat[] newArray(int size) {
            return new ASharedMemoryHolderCompat[size];
        }
    };

    private ASharedMemoryHolderCompat() {
    }

    private ASharedMemoryHolderCompat(Parcel in) {
        final int type = in.readInt();
        LogUtil.d(TAG, "create:" + in + "[type=" + type + "]");
        switch (type) {
            case TYPE_FILE_DESCRIPTOR: {
                mAshMem = new MemoryFileHolderType();
                break;
            }
            case TYPE_SHARED_MEMORY: {
                mAshMem = new SharedMemoryHolderType();
                break;
            }
            default: {
                LogUtil.e(TAG, "ASharedMemoryCompat invalid type");
                // An unknown tag leaves mAshMem null; release still returns quietly in that case.
                return;
            }
        }

        mAshMem.read(in);
    }

    public static IASharedMemoryHolder createAshMem() {
        return SharedMemoryHolderType.createHoldSharedMemoryType();
    }

    /**
     * The holder is stored as given, not copied, so releasing this wrapper releases the caller's
     * holder too.
     */
    public static ASharedMemoryHolderCompat createAshMemCompat(IASharedMemoryHolder ashMem) {
        final ASharedMemoryHolderCompat compat = new ASharedMemoryHolderCompat();
        compat.mAshMem = ashMem;
        return compat;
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

    public byte[] getAshMemData() {
        // Goes straight to the holder, so no null check on mAshMem happens here.
        return mAshMem.getAshMemData();
    }

    public void release() {
        if (mAshMem != null) {
            mAshMem.release();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag is fixed at TYPE_SHARED_MEMORY whatever class mAshMem has, so a receiver always
        // builds a SharedMemoryHolderType.
        dest.writeInt(TYPE_SHARED_MEMORY);
        mAshMem.write(dest, flags);
    }
}
