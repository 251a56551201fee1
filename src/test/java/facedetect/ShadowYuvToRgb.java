/*
 * Robolectric shadows that let RenderScript YUV-to-RGB conversion produce real pixels in tests.
 * The two shadows share state through Shadow.extract: forEach reads the byte copy held by the
 * allocation passed to setInput, and it stores its ARGB array on the output allocation's shadow
 * for copyTo to write out. Calls must come in the order copyFrom, setInput, forEach, copyTo. Until
 * forEach has run, copyTo leaves the bitmap as it was.
 */
package facedetect;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicYuvToRGB;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Test stand-in for the device's RenderScript YUV-to-RGB intrinsic, which turns the camera's NV21
 * preview frames into pixels (BitmapUtils.yuvToBitmap) and which Robolectric does not compute: the
 * input allocation keeps the bytes copied in, the intrinsic converts them (BT.601) into the output
 * allocation, which copies its pixels out to the bitmap.
 */
public class ShadowYuvToRgb {
    @Implements(Allocation.class)
    public static class ShadowFrameAllocation {
        @RealObject Allocation real;
        byte[] bytes;
        int[] pixels;

        @Implementation
        protected void copyFrom(byte[] data) {
            // Clones the array, so later writes to the caller's buffer don't change the frame that
            // forEach converts.
            bytes = data.clone();
        }

        @Implementation
        protected void copyTo(Bitmap bitmap) {
            // pixels stays null until forEach targets this allocation, so an earlier copyTo
            // changes nothing.
            if (pixels != null) {
                bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    @Implements(ScriptIntrinsicYuvToRGB.class)
    public static class ShadowIntrinsic {
        Allocation input;

        @Implementation
        protected void setInput(Allocation in) {
            input = in;
        }

        @Implementation
        protected void forEach(Allocation out) {
            // copyFrom must have run on the input allocation; otherwise bytes is null and the loop
            // below throws.
            byte[] nv21 = ((ShadowFrameAllocation) Shadow.extract(input)).bytes;
            ShadowFrameAllocation target = Shadow.extract(out);
            // The size comes from the output allocation's Type, so the NV21 array must hold at
            // least width*height*3/2 bytes.
            int width = out.getType().getX();
            int height = out.getType().getY();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int luma = nv21[y * width + x] & 0xff;
                    // NV21 stores the full Y plane, then one interleaved V,U pair per 2x2 block.
                    // For width 4, height 2 and pixel (3,1), Y is at 1*4+3=7 and chroma at
                    // 8+0*4+1*2=10, so V is byte 10 and U is byte 11.
                    int chroma = width * height + (y / 2) * width + (x / 2) * 2;
                    int v = (nv21[chroma] & 0xff) - 128;
                    int u = (nv21[chroma + 1] & 0xff) - 128;
                    // Worked example: with luma 100 and v 20, r = round(100 + 28.04) = 128.
                    int r = clamp(luma + 1.402f * v);
                    int g = clamp(luma - 0.344f * u - 0.714f * v);
                    int b = clamp(luma + 1.772f * u);
                    // Packs opaque ARGB. clamp keeps each channel within 0..255, so no shifted
                    // value spills into its neighbour.
                    pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            target.pixels = pixels;
        }

        /**
         * Rounds to the nearest integer, then bounds the result to 0..255. For example, -3.2 gives
         * 0 and 260.6 gives 255.
         */
        private static int clamp(float value) {
            return Math.max(0, Math.min(255, Math.round(value)));
        }
    }
}
