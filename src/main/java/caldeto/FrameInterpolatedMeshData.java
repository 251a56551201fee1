/*
 * Produces mesh vertex positions for a progress in [0, 1] from a packed byte array. init2 reads a
 * little-endian frame table and the base frame. readFrame decodes one frame as absolute floats, as
 * dense short deltas or as sparse per-vertex deltas on the base. getFrameData2 blends the two
 * frames around the progress point, applying scaleX to even indices and scaleY to odd ones. Two
 * scratch buffers and their cached frame indices persist between calls, so stepping to the next
 * frame pair decodes one new frame instead of two.
 */
package caldeto;

import com.torviria.core.utils.MiscUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public final class FrameInterpolatedMeshData extends MeshWarpingData {
    public float[] mBaseVertices;
    /**
     * Frame indices held in mFrameVertices1 and mFrameVertices2; -1 after init2 means the buffer
     * is empty.
     */
    public int mCachedIndexA;
    public int mCachedIndexB;
    /**
     * Created empty with the instance; init2 appends the frame headers to it.
     */
    public ArrayList mFrames = new ArrayList();
    public float[] mFrameVertices1;
    public float[] mFrameVertices2;

    @Override
    public final void getFrameData2(float progress, float[] out) {
        // Nothing is written when out is null or shorter than vertexCount.
        if (out != null && out.length >= this.vertexCount) {
            if (progress >= 1.0f) {
                progress = 1.0f;
            }
            float clamped = progress <= 0.0f ? 0.0f : progress;
            long currentTimeMillis = System.currentTimeMillis();
            // bottomColor is the frame count; e.g. 11 frames at progress 0.35 give framePos 3.5,
            // frameIndex 3 and fraction 0.5.
            float framePos = (this.config.bottomColor - 1) * clamped;
            int frameIndex = (int) framePos;
            float frameStart = frameIndex;
            ArrayList frames = this.mFrames;
            int switchIndex = 0;
            short frameType;
            // Whole-number positions, including progress 0 and 1, take the single-frame path
            // below, so frameIndex + 1 never passes the last frame.
            if (framePos > frameStart) {
                float fraction = framePos - frameStart;
                int nextIndex = frameIndex + 1;
                FrameHeader frameHeader = (FrameHeader) frames.get(frameIndex);
                FrameHeader nextHeader = (FrameHeader) frames.get(nextIndex);
                int cachedIndexA = this.mCachedIndexA;
                float[] fromVertices;
                float[] toVertices;
                int mode;
                // The lower frame is already in buffer 1, so the next frame is decoded into buffer
                // 2 only if it is not cached there. mode only feeds the timing log.
                if (frameIndex == cachedIndexA) {
                    if (nextIndex != this.mCachedIndexB) {
                        fromVertices = this.mFrameVertices1;
                        readFrame(nextIndex, nextHeader, this.mFrameVertices2);
                        frameType = nextHeader.type;
                        this.mCachedIndexB = nextIndex;
                        toVertices = this.mFrameVertices2;
                        mode = 2;
                    } else {
                        fromVertices = this.mFrameVertices1;
                        toVertices = this.mFrameVertices2;
                        mode = 1;
                        frameType = 0;
                    }
                } else if (frameIndex == this.mCachedIndexB) {
                    if (nextIndex != cachedIndexA) {
                        fromVertices = this.mFrameVertices2;
                        readFrame(nextIndex, nextHeader, this.mFrameVertices1);
                        frameType = nextHeader.type;
                        this.mCachedIndexA = nextIndex;
                        toVertices = this.mFrameVertices1;
                        mode = 4;
                    } else {
                        fromVertices = this.mFrameVertices2;
                        toVertices = this.mFrameVertices1;
                        mode = 3;
                        frameType = 0;
                    }
                } else {
                    // No cached match, e.g. after a jump or a step backwards, so both frames are
                    // decoded and the cache is reset to this pair.
                    readFrame(frameIndex, frameHeader, this.mFrameVertices1);
                    this.mCachedIndexA = frameIndex;
                    readFrame(nextIndex, nextHeader, this.mFrameVertices2);
                    this.mCachedIndexB = nextIndex;
                    fromVertices = this.mFrameVertices1;
                    toVertices = this.mFrameVertices2;
                    mode = 5;
                    frameType = 0;
                }
                // Scale is folded into the weights: x = (from * (1 - f) + to * f) * scaleX; e.g.
                // from 10, to 20, f 0.5 and scaleX 2 give 30.
                float fromFraction = 1.0f - fraction;
                float scaleX = this.scaleX;
                float fromWeightX = fromFraction * scaleX;
                float toWeightX = scaleX * fraction;
                for (int i = 0; i < this.vertexCount; i += 2) {
                    float fromValue = fromVertices[i] * fromWeightX;
                    out[i] = toVertices[i] * toWeightX + fromValue + 0.0f;
                }
                float scaleY = this.scaleY;
                float fromWeightY = fromFraction * scaleY;
                float toWeightY = fraction * scaleY;
                for (int i = 1; i < this.vertexCount; i += 2) {
                    float fromValue = fromVertices[i] * fromWeightY;
                    out[i] = toVertices[i] * toWeightY + fromValue + 0.0f;
                }
                switchIndex = mode;
            } else {
                // Decodes straight into out, leaving the cache untouched, and scales only when a
                // scale is not 1.
                readFrame(frameIndex, (FrameHeader) frames.get(frameIndex), out);
                if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
                    for (int i = 0; i < this.vertexCount; i += 2) {
                        out[i] = out[i] * this.scaleX + 0.0f;
                    }
                    for (int i = 1; i < this.vertexCount; i += 2) {
                        out[i] = out[i] * this.scaleY + 0.0f;
                    }
                }
                frameType = 0;
            }
            long duration = System.currentTimeMillis() - currentTimeMillis;
            if (duration > 1) {
                MiscUtils.d("MeshWarpingDataParser", "getFrameData():WARNING: update data du=" + duration + ", framePos=" + framePos + ", switchIndex=" + switchIndex + ", frameType=" + (int) frameType);
            }
        }
    }

    @Override
    public final void init2(VoiceHistogramConfig voiceHistogramConfig, byte[] data) {
        this.config = voiceHistogramConfig;
        this.frameData = data;
        int columns = voiceHistogramConfig.barSpacing + 1;
        // Two floats per grid vertex: (barWidth + 1) rows of (barSpacing + 1) columns; e.g. 11 and
        // 6 give 12 * 7 * 2 = 168.
        this.vertexCount = (voiceHistogramConfig.barWidth + 1) * columns * 2;
        ByteBuffer wrap = ByteBuffer.wrap(data);
        wrap.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) wrap).position(200);
        ArrayList frames = this.mFrames;
        // The table starts at byte 200 with 8 bytes per frame: short type, short count, int
        // offset.
        for (int i = 0; i < this.config.bottomColor; i++) {
            FrameHeader frameHeader = new FrameHeader();
            frameHeader.type = wrap.getShort();
            frameHeader.count = wrap.getShort();
            frameHeader.offset = wrap.getInt();
            frames.add(frameHeader);
        }
        int vertexCount = this.vertexCount;
        this.mBaseVertices = new float[vertexCount];
        this.mFrameVertices1 = new float[vertexCount];
        this.mFrameVertices2 = new float[vertexCount];
        this.mCachedIndexA = -1;
        this.mCachedIndexB = -1;
        // An unexpected first-frame type is only logged, and loading goes on.
        if (!frames.isEmpty() && ((FrameHeader) frames.get(0)).type != 1 && ((FrameHeader) frames.get(0)).type != 0) {
            MiscUtils.w("MeshWarpingDataParser", "init():frame0 data is error");
        }
        ((Buffer) wrap).position(this.config.maxLevel + ((FrameHeader) frames.get(0)).offset);
        // Frame offsets are relative to config.maxLevel; frame 0 is vertexCount raw floats and
        // serves as the base for delta frames.
        for (int i = 0; i < this.vertexCount; i++) {
            this.mBaseVertices[i] = wrap.getFloat();
        }
    }

    /**
     * Writes one decoded frame into out, which needs at least vertexCount slots. Index 0 always
     * copies the base, whatever its header says.
     */
    public final void readFrame(int index, FrameHeader frameHeader, float[] out) {
        if (index == 0) {
            System.arraycopy(this.mBaseVertices, 0, out, 0, this.vertexCount);
            return;
        }
        short type = frameHeader.type;
        // Dense deltas: one short per value, in hundredths, added to the base; e.g. 250 on a base
        // of 4.0 gives 6.5. A mismatched count is only logged.
        if (type == 2) {
            ByteBuffer wrap = ByteBuffer.wrap(this.frameData);
            wrap.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) wrap).position(this.config.maxLevel + frameHeader.offset);
            if (frameHeader.count * 2 != this.vertexCount) {
                MiscUtils.w("MeshWarpingDataParser", "readFrameData(): ERROR: frameIndex=" + index + ", verticesCount error: " + (frameHeader.count * 2) + " != " + this.vertexCount);
            }
            for (int i = 0; i < this.vertexCount; i++) {
                float base = this.mBaseVertices[i];
                out[i] = ((float) wrap.getShort()) / 100.0f + base;
            }
        } else if (type == 4) {
            // Sparse deltas: start from the base, then count entries of byte column, byte row and
            // short dx and dy in hundredths each move one vertex.
            System.arraycopy(this.mBaseVertices, 0, out, 0, this.vertexCount);
            ByteBuffer wrap2 = ByteBuffer.wrap(this.frameData);
            wrap2.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) wrap2).position(this.config.maxLevel + frameHeader.offset);
            for (int i = 0; i < frameHeader.count; i++) {
                byte column = wrap2.get();
                byte row = wrap2.get();
                float dx = ((float) wrap2.getShort()) / 100.0f;
                float dy = ((float) wrap2.getShort()) / 100.0f;
                // e.g. barSpacing 6 means 7 columns, so row 2, column 3 gives (14 + 3) * 2 = 34,
                // with x at 34 and y at 35.
                int vertex = (((this.config.barSpacing + 1) * row) + column) * 2;
                float[] baseVertices = this.mBaseVertices;
                out[vertex] = baseVertices[vertex] + dx;
                out[vertex + 1] = baseVertices[vertex + 1] + dy;
            }
        } else {
            // Any other type stores absolute positions as little-endian floats.
            ByteBuffer wrap3 = ByteBuffer.wrap(this.frameData);
            wrap3.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) wrap3).position(this.config.maxLevel + frameHeader.offset);
            if (frameHeader.count * 2 != this.vertexCount) {
                MiscUtils.w("MeshWarpingDataParser", "readFrameData(): ERROR: index=" + index + ", verticesCount error: " + (frameHeader.count * 2) + " != " + this.vertexCount);
            }
            for (int i = 0; i < this.vertexCount; i++) {
                out[i] = wrap3.getFloat();
            }
        }
    }
}
