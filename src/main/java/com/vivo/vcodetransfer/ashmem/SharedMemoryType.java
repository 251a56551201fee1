/*
 * Moves a byte array through a Parcel as its length followed by a SharedMemory region that holds
 * the bytes. On the receiving side the region is mapped read-only and copied back into a fresh
 * array. write and read both keep the region and its mapping in the two fields. read always
 * releases them in its finally block, so no mapping outlives a read call, and release unmaps and
 * closes whatever region the fields hold.
 */
package com.vivo.vcodetransfer.ashmem;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.SharedMemory;

import com.vivo.vcodetransfer.utils.LogUtil;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class SharedMemoryType implements IASharedMemory {

    private static final String TAG = "VCode/asm/sm";

    private SharedMemory mSharedMemory;
    private ByteBuffer mMapping;

    @Override
    public byte[] read(Parcel in) {
        final int size = in.readInt();
        // A size of zero or less returns null before the SharedMemory entry is taken from the
        // Parcel.
        if (size <= 0) {
            LogUtil.e(TAG, "read size is 0");
            return null;
        }

        mSharedMemory = in.readParcelable(SharedMemory.class.getClassLoader());
        if (mSharedMemory == null) {
            LogUtil.e(TAG, "read SharedMemory is null");
            return null;
        }

        try {
            mMapping = mSharedMemory.mapReadOnly();
            if (mMapping == null) {
                return null;
            }

            final int read = mSharedMemory.getSize();
            // The region must match the declared length exactly; for example, a declared 16 with a
            // 32-byte region returns null.
            if (read != size) {
                LogUtil.e(TAG, "read error read:" + read + ", size:" + size);
                return null;
            }

            byte[] data = new byte[size];
            // Absolute get(i) is used, so the buffer position does not affect the copy.
            for (int i = 0; i < size; i++) {
                data[i] = mMapping.get(i);
            }
            return data;
        } catch (Exception e) {
            LogUtil.e(TAG, "read error", e);
            return null;
        } finally {
            release();
        }
    }

    @Override
    public void release() {
        if (mSharedMemory != null) {
            // The mapping is unmapped before the region is closed, and both fields are cleared so
            // a second release does nothing.
            SharedMemory.unmap(mMapping);
            mSharedMemory.close();
            mMapping = null;
            mSharedMemory = null;
        }
    }

    @Override
    public void write(byte[] data, Parcel out, int flags) {
        final int size = data.length;
        if (size <= 0) {
            throw new IllegalArgumentException("data size is 0");
        }
        try {
            mSharedMemory = SharedMemory.create(TAG, size);
            mMapping = mSharedMemory.mapReadWrite();
            // The region was created with exactly data.length bytes, so the put fills it
            // completely.
            mMapping.put(data);

            // The size goes before the region, matching the order in which read takes them.
            out.writeInt(size);
            out.writeParcelable(mSharedMemory, flags);
        } catch (Exception e) {
            release();
            LogUtil.e(TAG, "ErrnoException " + e.getMessage());
        }
    }
}
