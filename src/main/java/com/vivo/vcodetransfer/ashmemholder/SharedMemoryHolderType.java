/*
 * Carries an android.os.SharedMemory region across a Parcel; the sending side creates a fixed-size
 * region, and the receiving side reads it in and copies its contents out.
 */
package com.vivo.vcodetransfer.ashmemholder;

import android.os.Parcel;
import android.os.SharedMemory;
import android.system.ErrnoException;

import java.nio.ByteBuffer;

/** Shared memory passed as an android.os.SharedMemory. */
public class SharedMemoryHolderType implements IASharedMemoryHolder {
    /**
     * Every region this class creates has this size: 64 * 1024 = 65536 bytes.
     */
    private static final int SIZE = 64 * 1024;
    private SharedMemory sharedMemory;

    public static SharedMemoryHolderType createHoldSharedMemoryType() {
        SharedMemoryHolderType holder = new SharedMemoryHolderType();
        try {
            holder.sharedMemory = SharedMemory.create("vcode_status", SIZE);
        } catch (ErrnoException e) {
            // A failed create still returns a holder with no memory; getAshMemData then gives null
            // and write sends a null parcelable.
            holder.sharedMemory = null;
        }
        return holder;
    }

    @Override
    public void read(Parcel in) {
        sharedMemory = in.readParcelable(SharedMemory.class.getClassLoader());
    }

    @Override
    public void write(Parcel out, int flags) {
        out.writeParcelable(sharedMemory, flags);
    }

    @Override
    public byte[] getAshMemData() {
        if (sharedMemory == null) {
            return null;
        }
        ByteBuffer buffer = null;
        try {
            buffer = sharedMemory.mapReadOnly();
            // Copies the whole mapping, so a region made by createHoldSharedMemoryType yields
            // 65536 bytes whatever was written into it.
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            return data;
        } catch (ErrnoException e) {
            return null;
        } finally {
            // The copy no longer needs the mapping, so it is unmapped on every path.
            if (buffer != null) {
                SharedMemory.unmap(buffer);
            }
        }
    }

    @Override
    public void release() {
        if (sharedMemory != null) {
            sharedMemory.close();
            sharedMemory = null;
        }
    }
}
