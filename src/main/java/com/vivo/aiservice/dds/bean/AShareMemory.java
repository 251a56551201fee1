/*
 * Carries a byte array through a Parcel by way of shared memory, so the bytes do not travel
 * inline. writeToParcel picks the storage by API level: SharedMemory from Android 8.1, otherwise a
 * MemoryFile whose descriptor is reached by reflection and duplicated. The parcel holds
 * storageType, then size, then the SharedMemory or the file descriptor, which is left out when
 * size is 0. The Parcel constructor copies the shared bytes into data and then calls release, so
 * the received object keeps only the array. On the sending side the resources stay open until
 * release or finalize.
 */
package com.vivo.aiservice.dds.bean;

import android.os.Build;
import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.SharedMemory;
import android.system.ErrnoException;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class AShareMemory implements Parcelable {
    /**
     * Mapped view of sharedMemory; valid only until release unmaps it.
     */
    public ByteBuffer buffer;
    public SharedMemory sharedMemory;
    public MemoryFile memoryFile;
    public ParcelFileDescriptor parcelFd;
    /**
     * Number of bytes to share; the sender must set it together with data. A value of 0 sends only
     * the header.
     */
    public int size = 0;
    public byte[] data;
    /**
     * Overwritten by writeToParcel from the API level, so any value the caller sets before writing
     * is ignored.
     */
    public int storageType; /* 0:MemoryFile, 1:SharedMemory*/

    public AShareMemory() {

    }

    /**
     * Frees only the resources that match storageType and nulls them, so later calls do nothing.
     * An IOException while closing the descriptor is ignored.
     */
    public void release() {
        if (storageType == 1 && sharedMemory != null) {
            SharedMemory.unmap(buffer);
            sharedMemory.close();
            buffer = null;
            sharedMemory = null;
        } else if (storageType == 0) {
            if (memoryFile != null) {
                memoryFile.close();
                memoryFile = null;
            }
            if (parcelFd != null) {
                try {
                    parcelFd.close();
                } catch (IOException e) {
                }
                parcelFd = null;
            }
        }
    }

    /**
     * Releases any shared memory or descriptor still held when the object is collected. Any
     * throwable is rethrown unchecked through sneakyThrow.
     */
    @Override
    public void finalize() {
        try {
            release();
            super.finalize();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    // reads at most limit bytes, growing the buffer only as data arrives
    private static byte[] readUpTo(InputStream in, int limit) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(limit, chunk.length));
        int remaining = limit;
        int n;
        // Stops at the limit or at end of stream, so a short stream gives a shorter array. With
        // limit 10000, it reads up to 8192 bytes, then at most 1808.
        while (remaining > 0 && (n = in.read(chunk, 0, Math.min(chunk.length, remaining))) != -1) {
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The type is chosen at write time, and the reader takes it from the parcel; the reader
        // only opens SharedMemory if its own API level also allows it.
        storageType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? 1 : 0;
        if (parcel == null) {
            return;
        }

        parcel.writeInt(storageType);
        parcel.writeInt(size);
        // Writes only the two ints; the reader's size <= 0 check matches this and returns early.
        if (size == 0) {
            return;
        }

        if (storageType == 1) {
            try {
                sharedMemory = SharedMemory.create("MemoryShare", size);
                buffer = sharedMemory.mapReadWrite();
                // Copies min(data.length, size) bytes, so if data is shorter the rest of the
                // region stays zero. data must be non-null when size > 0.
                buffer.put(data, 0, Math.min(data.length, size));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The parcelable carries the region's descriptor. This object keeps sharedMemory and
            // buffer open until release.
            parcel.writeParcelable(sharedMemory, flags);
        } else if (storageType == 0) {
            try {
                memoryFile = new MemoryFile("MemoryShare", size);
                // Copies size bytes from the start of data, so data must hold at least size bytes.
                memoryFile.writeBytes(data, 0, 0, size);
                ParcelFileDescriptor descriptor = null;
                try {
                    // Failures in reflection or dup are caught and silently leave descriptor null.
                    Method method =
                            MemoryFile.class.getDeclaredMethod("getFileDescriptor");
                    FileDescriptor fileDescriptor =
                            (FileDescriptor) method.invoke(memoryFile);
                    // dup gives a descriptor that parcelFd owns and that release closes.
                    descriptor = ParcelFileDescriptor.dup(fileDescriptor);
                } catch (NoSuchMethodException | InvocationTargetException |
                         IllegalAccessException | IOException e) {
                }
                parcelFd = descriptor;
                if (parcelFd == null) {
                    return;
                }
            } catch (IOException e) {

            }
            parcel.writeFileDescriptor(parcelFd.getFileDescriptor());
        }
    }

    public static final Creator<AShareMemory> CREATOR = new Creator<AShareMemory>() {

        @Override
        public AShareMemory createFromParcel(Parcel in) {
            return new AShareMemory(in);
        }

        @Override
        public AShareMemory[] newArray(int size) {
            return new AShareMemory[size];
        }
    };

    public AShareMemory(Parcel parcel) {
        // Reads in the same order writeToParcel writes: type, size, then the payload handle.
        storageType = parcel.readInt();
        size = parcel.readInt();
        if (size <= 0) {
            return;
        }

        if (storageType == 1) {
            // On devices below Android 8.1 this branch reads nothing and data stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                sharedMemory = parcel.readParcelable(SharedMemory.class.getClassLoader());
                if (sharedMemory != null) {
                    try {
                        buffer = sharedMemory.mapReadOnly();
                        if (buffer != null) {
                            // The array is sized to the whole region, which is size bytes when the
                            // sender created it.
                            data = new byte[sharedMemory.getSize()];
                            buffer.get(data);
                        }
                    } catch (ErrnoException e) {

                    } finally {
                        // Runs even when mapping fails, so the received region is always unmapped
                        // and closed and only data remains.
                        release();
                    }
                }
            }
        } else if (storageType == 0) {
            parcelFd = parcel.readFileDescriptor();
            if (parcelFd == null) {
                return;
            }
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(parcelFd.getFileDescriptor());
                // Reads at most size bytes from the descriptor.
                data = readUpTo(inputStream, size);
            } catch (IOException e) {

            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {

                }
                // Closes the received descriptor through parcelFd once the bytes are copied.
                release();
            }
        }
    }
}
