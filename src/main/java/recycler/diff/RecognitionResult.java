/*
 * Holds either list-differ wiring or one face-recognition result, chosen by kind: 0 when built
 * from an adapter and config, 1 from either FaceMemory constructor. The generic fields hold
 * different types per kind, so each reader's casts fit only one shape.
 */
package recycler.diff;


import android.graphics.Rect;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RecognitionResult {
    public Object indices;
    public final int kind;
    public final Object memory;
    public Object payload;
    public int result;
    public Object rect;
    public Object yawOffset;
    public Object bounds;

    /**
     * Kind 0: payload keeps the adapter, yawOffset the config, bounds an adapter update callback,
     * and memory an empty copy-on-write list.
     */
    public RecognitionResult(RecyclerView.Adapter adapter, AsyncDifferConfig config) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.payload = adapter;
        this.yawOffset = config;
        this.bounds = new androidx.recyclerview.widget.AdapterListUpdateCallback(adapter);
        Executor defaultExecutor = Executors.newSingleThreadExecutor();
        this.indices = defaultExecutor;
        Executor executor = ((AsyncDifferConfig) this.yawOffset).getMainThreadExecutor();
        // rect gets the config's main-thread executor, falling back to the new single-thread
        // executor also kept in indices.
        this.rect = executor != null ? executor : defaultExecutor;
        this.memory = new CopyOnWriteArrayList();
    }

    /**
     * Kind 1: defaults are set first and then replaced by the arguments; rect must be non-null,
     * since its edges are read to build bounds.
     */
    public RecognitionResult(FaceMemory faceMemory, int result, Rect rect, float[] yawOffset, float[] faceFeature, int[] indices) {
        this.kind = 1;
        this.memory = faceMemory;
        this.result = -1;
        this.payload = new float[128];
        this.yawOffset = new float[1];
        this.rect = new Rect(0, 0, 0, 0);
        this.indices = new int[1];
        this.result = result;
        this.rect = rect;
        // bounds is a separate Rect, so later edits to rect leave it unchanged.
        this.bounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        this.yawOffset = yawOffset;
        this.payload = faceFeature;
        this.indices = indices;
    }

    // True when there is no rect or any of its edges is zero.
    public final boolean hasEmptyBounds() {
        Rect rect = (Rect) this.rect;
        // For example, Rect(0, 10, 50, 60) has left 0 and counts as empty.
        return rect == null || rect.left == 0 || rect.top == 0 || rect.right == 0 || rect.bottom == 0;
    }

    public final void runOrDefer(Runnable runnable) {
        // memory must be a List, as the adapter constructor makes it; with that list empty the
        // runnable runs at once on the caller's thread, and a null runnable is skipped.
        Iterator it = ((List) this.memory).iterator();
        if (it.hasNext()) {
            throw null;
        } else if (runnable != null) {
            runnable.run();
        }
    }

    public final String toString() {
        switch (this.kind) {
            case 1:
                return "RecognitionResult{result=" + this.result + ", face_feature=" + Arrays.toString((float[]) this.payload) + ", yaw_offset=" + Arrays.toString((float[]) this.yawOffset) + ", rect=" + ((Rect) this.rect) + '}';
            default:
                return super.toString();
        }
    }

    /**
     * Kind 1 with only a result code: rect stays all zero, so hasEmptyBounds is true, bounds stays
     * null, and the arrays hold 128 feature values, one yaw and one index.
     */
    public RecognitionResult(FaceMemory faceMemory, int result) {
        this.kind = 1;
        this.memory = faceMemory;
        this.result = -1;
        this.payload = new float[128];
        this.yawOffset = new float[1];
        this.rect = new Rect(0, 0, 0, 0);
        this.indices = new int[1];
        this.result = result;
        this.rect = new Rect(0, 0, 0, 0);
        this.yawOffset = new float[1];
        this.payload = new float[128];
        this.indices = new int[1];
    }
}
