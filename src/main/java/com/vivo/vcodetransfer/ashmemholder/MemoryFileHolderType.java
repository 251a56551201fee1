/*
 * Carries shared memory across a Parcel as a file descriptor plus a byte count, and reads the
 * bytes back by streaming from the descriptor.
 */
package com.vivo.vcodetransfer.ashmemholder;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

/** Shared memory passed as a file descriptor and its size (older systems). */
public class MemoryFileHolderType implements IASharedMemoryHolder {
    private ParcelFileDescriptor descriptor;
    private int size;

    @Override
    public void read(Parcel in) {
        // Reads in the order write uses, descriptor then size; swapping either side would misparse
        // the Parcel.
        descriptor = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
        size = in.readInt();
    }

    @Override
    public void write(Parcel out, int flags) {
        out.writeParcelable(descriptor, flags);
        out.writeInt(size);
    }

    @Override
    public byte[] getAshMemData() {
        // Having no descriptor or a size of zero or less gives null, not an empty array.
        if (descriptor == null || size <= 0) {
            return null;
        }
        byte[] data = new byte[size];
        try (FileInputStream in = new FileInputStream(descriptor.getFileDescriptor())) {
            int off = 0;
            // A read may return fewer bytes than asked, so this loops; if the stream ends early,
            // the unread tail stays zero and the full-size array is still returned.
            while (off < size) {
                int n = in.read(data, off, size - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void release() {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignore) {
                // already closed
            }
            // Clearing the field makes a second release do nothing.
            descriptor = null;
        }
    }
}
