/*
 * Replaces the static queryGoodsFromPreview with a colour test on the NV21 frame. The frame comes
 * from StreamState, read with position as the width, length as the height and data as the bytes.
 * It counts chroma pairs far from neutral grey, each standing for four pixels, and divides by the
 * pixel count to get a share. It returns one bean named goods when that share reaches 1 %, and an
 * empty list otherwise.
 */
package app.findgoods;

import app.express2.MoveBoolButtonStatus;
import app.ui.StreamState;

import com.vivo.evmevik.common.bean.FindGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the on-device goods detector that find goods asks for each preview frame (the
 * maker's native model; stubs' MoveBoolButtonStatus finds nothing without it). It knows one goods
 * class, {@link #goods}: a coloured blob in an otherwise colourless NV21 frame (chroma away from
 * grey on at least 1 % of the frame) is reported as that goods, its score the blob's share of the
 * frame.
 */
@Implements(MoveBoolButtonStatus.class)
public class ShadowGoodsDetector {
    /** The class the stand-in engine detects. */
    public static String goods;

    @Implementation
    protected static List<FindGoodsBean> queryGoodsFromPreview(StreamState preview) {
        List<FindGoodsBean> found = new ArrayList<>();
        // position and length are taken as the frame's width and height.
        int width = preview.position;
        int height = preview.length;
        byte[] nv21 = preview.data;
        int coloured = 0;
        // One V/U pair per 2 x 2 pixels, after the luma plane (its last byte left out, as the camera
        // host copies it).
        for (int i = width * height; i + 1 < width * height * 3 / 2 - 1; i += 2) {
            int v = (nv21[i] & 0xff) - 128;
            int u = (nv21[i + 1] & 0xff) - 128;
            // Neutral grey stores 128 in both bytes, giving 0. A pair counts only when the two
            // offsets from 128 add up to more than 64.
            if (Math.abs(u) + Math.abs(v) > 64) {
                coloured += 4;
            }
        }
        // The float cast keeps the fraction: for example, 64 coloured pairs in a 48 by 64 frame
        // give 256 / 3072, about 0.083.
        float share = (float) coloured / (width * height);
        // With goods unset the list is always empty, whatever the frame holds.
        if (goods != null && share >= 0.01f) {
            found.add(new FindGoodsBean(1, share, goods));
        }
        return found;
    }
}
