/*
 * Contract for a shared-memory region sent over a Parcel: write and read must pair, then
 * getAshMemData copies the bytes out.
 */
package com.vivo.vcodetransfer.ashmemholder;

import android.os.Parcel;

/** Shared memory that another process fills and this one reads. */
public interface IASharedMemoryHolder {
    void read(Parcel in);

    void write(Parcel out, int flags);

    byte[] getAshMemData();

    void release();
}
