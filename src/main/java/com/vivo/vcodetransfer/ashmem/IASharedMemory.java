/*
 * Contract for moving a byte block through a Parcel: write packs it, read unpacks it, release
 * frees it.
 */
package com.vivo.vcodetransfer.ashmem;

import android.os.Parcel;

/**
 * One way of passing a block of bytes through a Parcel by shared memory.
 */
public interface IASharedMemory {
    byte[] read(Parcel in);

    void release();

    void write(byte[] data, Parcel out, int flags);
}
