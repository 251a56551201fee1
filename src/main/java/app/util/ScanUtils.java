/*
 * Converts a three-plane camera Image into NV21 bytes held in a caller-supplied StreamState. Byte
 * arrays cached in ImageBufferManager are reused from frame to frame. decodeNv21 copies each
 * plane, records the plane sizes, strides and dimensions in the state's table, then writes the Y
 * bytes followed by the V-plane bytes into the state's data. When rows are padded, it copies row
 * by row. The ImageBufferManager.ready flag is checked between plane copies, and when it is set
 * the frame is abandoned. readYPlane copies only the first plane.
 */
package app.util;

import android.media.Image;

import app.ui.StreamState;

import java.nio.ByteBuffer;

public abstract class ScanUtils {

    public static final Object lock = new Object();

    public static boolean decodeNv21(Image image, StreamState fullState) {
        VisionLog.debug("ScanUtils", "parse data: decodeNv21");
        // Only the state is checked. Returning false here leaves the image's buffers unread.
        if (fullState == null) {
            VisionLog.debug("ScanUtils", "image is null ...");
            return false;
        }

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer bufferY = planes[0].getBuffer();
        ByteBuffer bufferU = planes[1].getBuffer();
        ByteBuffer bufferV = planes[2].getBuffer();
        int pixelStrideV = planes[2].getPixelStride();
        int rowStrideV = planes[2].getRowStride();
        int width = image.getWidth();
        int height = image.getHeight();
        int sizeY = bufferY.remaining();
        int sizeU = bufferU.remaining();
        int sizeV = bufferV.remaining();
        byte[] dataY;
        // Each cached array is reused when its length equals the plane's remaining bytes and
        // replaced otherwise, so the cache follows changes in resolution.
        synchronized (ImageBufferManager.INSTANCE) {
            dataY = ImageBufferManager.spareBytes1;
            if (dataY == null) {
                dataY = new byte[sizeY];
                ImageBufferManager.spareBytes1 = dataY;
            } else if (dataY.length != sizeY) {
                dataY = new byte[sizeY];
                ImageBufferManager.spareBytes1 = dataY;
            }
        }

        byte[] dataU = ImageBufferManager.spareBytes2;
        if (dataU == null) {
            dataU = new byte[sizeU];
            ImageBufferManager.spareBytes2 = dataU;
        } else if (dataU.length != sizeU) {
            dataU = new byte[sizeU];
            ImageBufferManager.spareBytes2 = dataU;
        }

        byte[] dataV = ImageBufferManager.spareBytes3;
        if (dataV == null) {
            dataV = new byte[sizeV];
            ImageBufferManager.spareBytes3 = dataV;
        } else if (dataV.length != sizeV) {
            dataV = new byte[sizeV];
            ImageBufferManager.spareBytes3 = dataV;
        }

        // Checked before each plane copy. A set flag returns false before the state's table or
        // data is written.
        if (ImageBufferManager.ready) {
            VisionLog.debug("ScanUtils", "decodeNv21: isStop y");
            return false;
        }
        // The array length equals the bytes remaining, so get fills it exactly and moves the
        // buffer position to its end.
        bufferY.get(dataY);
        if (ImageBufferManager.ready) {
            VisionLog.debug("ScanUtils", "decodeNv21: isStop u");
            return false;
        }
        bufferU.get(dataU);
        if (ImageBufferManager.ready) {
            VisionLog.debug("ScanUtils", "decodeNv21: isStop v");
            return false;
        }
        bufferV.get(dataV);

        // Table layout: slots 0 to 2 hold the Y size, row stride and pixel stride. Slots 3 to 5
        // hold the same for U, slots 6 to 8 the same for V, and slots 9 and 10 the width and
        // height.
        int[] buffer = fullState.table;
        buffer[0] = sizeY;
        buffer[1] = planes[0].getRowStride();
        buffer[2] = planes[0].getPixelStride();
        buffer[3] = sizeU;
        buffer[4] = planes[1].getRowStride();
        buffer[5] = planes[1].getPixelStride();
        buffer[6] = sizeV;
        buffer[7] = rowStrideV;
        buffer[8] = pixelStrideV;
        buffer[9] = image.getWidth();
        buffer[10] = image.getHeight();
        fullState.length = image.getHeight();
        fullState.position = image.getWidth();

        // NV21 output: the Y plane followed by the interleaved VU plane.
        byte[] dataNV21 = fullState.data;
        // When the V pixel stride equals the width, both planes are block-copied. Example: a row
        // stride of 640 and a height of 480 give 307200 Y bytes, then 153599 V bytes starting at
        // offset 307200.
        if (pixelStrideV == width) {
            int s2 = rowStrideV * height;
            System.arraycopy(dataY, 0, dataNV21, 0, s2);
            System.arraycopy(dataV, 0, dataNV21, s2, s2 / 2 - 1);
        } else {
            // Example: a 640x480 frame gives ySize 307200 and a chroma buffer of 153599 bytes, one
            // short of half.
            int ySize = width * height;
            byte[] dataNV21Y = new byte[ySize];
            byte[] dataNV21S = new byte[ySize / 2 - 1];

            try {
                // Copy row by row to drop the row padding.
                for (int i = 0; i < height; i++) {
                    // Example: for width 640, row stride 704 and i = 2, the Y row is copied from
                    // 1408 to 1280. The V row is copied from 704 to 640.
                    int copySize = rowStrideV * i;
                    int copyToSize = width * i;
                    System.arraycopy(dataY, copySize, dataNV21Y, copyToSize, width);
                    if (i % 2 == 0) {
                        // For an even height, the last chroma row is i == height - 2. Copying
                        // width - 1 bytes there ends exactly at ySize / 2 - 1, the length of
                        // dataNV21S.
                        if (i == height - 2) {
                            System.arraycopy(dataV, copySize / 2, dataNV21S, copyToSize / 2, width - 1);
                        } else {
                            System.arraycopy(dataV, copySize / 2, dataNV21S, copyToSize / 2, width);
                        }
                    }
                }
                System.arraycopy(dataNV21Y, 0, dataNV21, 0, ySize);
                System.arraycopy(dataNV21S, 0, dataNV21, ySize, ySize / 2 - 1);
            } catch (Exception ex) {
                VisionLog.error("ScanUtils", ex.getMessage());
                VisionLog.debug("ScanUtils", "parse data: decodeNv21 finish...");
                return false;
            }
        }

        VisionLog.debug("ScanUtils", "parse data: decodeNv21 finish...");
        return true;
    }

    public static byte[] readYPlane(Image image) {
        try {
            // Reads from the current position of the plane buffer and advances it to the end. Row
            // padding is kept.
            ByteBuffer allocateDirect = image.getPlanes()[0].getBuffer();
            byte[] readFromPosition = new byte[allocateDirect.remaining()];

            allocateDirect.get(readFromPosition);
            return readFromPosition;
        } catch (Exception ex) {
            // Any failure is logged and yields null, so callers must handle a null array.
            VisionLog.errorWithThrowable("ScanUtils", "create y error", ex);
            return null;
        }
    }
}
