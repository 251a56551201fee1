/*
 * Holds every frame of a mesh animation decoded up front into one array, with frame k starting at
 * k * vertexCount. mPolicy picks the storage: 0 keeps little-endian floats in a float[], and any
 * other value keeps little-endian 16-bit values in tenths in a short[]. init2 decodes the bytes
 * from offset config.maxLevel. getFrameData2 blends the two frames around the progress point,
 * applying scaleX to even indices and scaleY to odd ones.
 */
package caldeto;

public final class PackedMeshWarpingData extends MeshWarpingData {
    /**
     * A float[] when mPolicy is 0, otherwise a short[]; set by init2.
     */
    public Object mFrameData;
    public final int mPolicy;

    public PackedMeshWarpingData(int policy) {
        this.mPolicy = policy;
    }

    @Override
    public final void getFrameData2(float progress, float[] out) {
        switch (this.mPolicy) {
            case 0:
                // Nothing is written when out is null or shorter than vertexCount.
                if (out != null) {
                    int length = out.length;
                    int vertexCount = this.vertexCount;
                    if (length >= vertexCount) {
                        if (progress >= 1.0f) {
                            progress = 1.0f;
                        }
                        float clamped = progress <= 0.0f ? 0.0f : progress;
                        // bottomColor is the frame count; e.g. 5 frames at progress 0.6 give
                        // framePos 2.4, frameIndex 2 and a fraction of about 0.4.
                        float framePos = (this.config.bottomColor - 1) * clamped;
                        int frameIndex = (int) framePos;
                        float frameStart = frameIndex;
                        // Between frames, frame frameIndex is blended with the next; e.g.
                        // vertexCount 168 and frameIndex 2 read from offsets 336 and 504. A
                        // whole-number position, including progress 1, copies one frame, so the
                        // last frame is never followed by a read past the end.
                        if (framePos > frameStart) {
                            float fraction = framePos - frameStart;
                            int fromOffset = frameIndex * vertexCount;
                            int toOffset = vertexCount * (frameIndex + 1);
                            float fromFraction = 1.0f - fraction;
                            // Scale is folded into both weights: x = (from * (1 - f) + to * f) *
                            // scaleX.
                            float scaleX = this.scaleX;
                            float fromWeightX = fromFraction * scaleX;
                            float toWeightX = scaleX * fraction;
                            for (int i = 0; i < this.vertexCount; i += 2) {
                                float[] frames = (float[]) this.mFrameData;
                                float fromValue = frames[fromOffset + i] * fromWeightX;
                                out[i] = frames[toOffset + i] * toWeightX + fromValue + 0.0f;
                            }
                            float scaleY = this.scaleY;
                            float fromWeightY = fromFraction * scaleY;
                            float toWeightY = fraction * scaleY;
                            for (int i = 1; i < this.vertexCount; i += 2) {
                                float[] frames = (float[]) this.mFrameData;
                                float fromValue = frames[fromOffset + i] * fromWeightY;
                                out[i] = frames[toOffset + i] * toWeightY + fromValue + 0.0f;
                            }
                        } else {
                            // Exact frame: each stored value is only multiplied by its axis scale.
                            int frameOffset = vertexCount * frameIndex;
                            float scaleX = this.scaleX;
                            for (int i = 0; i < this.vertexCount; i += 2) {
                                out[i] = ((float[]) this.mFrameData)[frameOffset + i] * scaleX + 0.0f;
                            }
                            float scaleY = this.scaleY;
                            for (int i = 1; i < this.vertexCount; i += 2) {
                                out[i] = ((float[]) this.mFrameData)[frameOffset + i] * scaleY + 0.0f;
                            }
                        }
                    }
                }
                return;
            default:
                // short frames hold coordinates in tenths
                if (out != null) {
                    int length = out.length;
                    int vertexCount = this.vertexCount;
                    if (length >= vertexCount) {
                        if (progress >= 1.0f) {
                            progress = 1.0f;
                        }
                        float clamped = progress <= 0.0f ? 0.0f : progress;
                        float framePos = (this.config.bottomColor - 1) * clamped;
                        int frameIndex = (int) framePos;
                        float frameStart = frameIndex;
                        if (framePos > frameStart) {
                            float fraction = framePos - frameStart;
                            int fromOffset = frameIndex * vertexCount;
                            int toOffset = vertexCount * (frameIndex + 1);
                            // Stored values are tenths, so the weights are divided by 10; e.g.
                            // from 100, to 300, f 0.5 and scaleX 1 give (50 + 150) / 10 = 20.
                            float fromFraction = (1.0f - fraction) / 10.0f;
                            float scaleX = this.scaleX;
                            float fromWeightX = fromFraction * scaleX;
                            float toFraction = fraction / 10.0f;
                            float toWeightX = scaleX * toFraction;
                            for (int i = 0; i < this.vertexCount; i += 2) {
                                short[] frames = (short[]) this.mFrameData;
                                float fromValue = frames[fromOffset + i] * fromWeightX;
                                out[i] = frames[toOffset + i] * toWeightX + fromValue + 0.0f;
                            }
                            float scaleY = this.scaleY;
                            float fromWeightY = fromFraction * scaleY;
                            float toWeightY = toFraction * scaleY;
                            for (int i = 1; i < this.vertexCount; i += 2) {
                                short[] frames = (short[]) this.mFrameData;
                                float fromValue = frames[fromOffset + i] * fromWeightY;
                                out[i] = frames[toOffset + i] * toWeightY + fromValue + 0.0f;
                            }
                        } else {
                            int frameOffset = vertexCount * frameIndex;
                            // 0.1 converts tenths; e.g. a stored 1234 with scaleX 2 gives 246.8.
                            float scaledX = this.scaleX * 0.1f;
                            for (int i = 0; i < this.vertexCount; i += 2) {
                                out[i] = ((short[]) this.mFrameData)[frameOffset + i] * scaledX + 0.0f;
                            }
                            float scaledY = this.scaleY * 0.1f;
                            for (int i = 1; i < this.vertexCount; i += 2) {
                                out[i] = ((short[]) this.mFrameData)[frameOffset + i] * scaledY + 0.0f;
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void init2(VoiceHistogramConfig voiceHistogramConfig, byte[] data) {
        // There is no frame table: frames follow one another from config.maxLevel.
        switch (this.mPolicy) {
            case 0: {
                this.config = voiceHistogramConfig;
                this.frameData = data;
                int columns = voiceHistogramConfig.barSpacing + 1;
                // Two values per grid vertex, (barWidth + 1) * (barSpacing + 1) * 2, the same
                // layout as FrameInterpolatedMeshData.
                int vertexCount = this.vertexCount = (voiceHistogramConfig.barWidth + 1) * columns * 2;
                int offset = voiceHistogramConfig.maxLevel;
                // Values to read: vertexCount for each of bottomColor frames, 4 bytes each from
                // maxLevel; a shorter byte array makes the indexing throw.
                int count = vertexCount * voiceHistogramConfig.bottomColor * 4 / 4;
                float[] values = new float[count];
                for (int i = 0; i < count; i++) {
                    // Builds a little-endian 32-bit pattern, low byte first, and reinterprets it
                    // as a float.
                    values[i] = Float.intBitsToFloat((data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24));
                    offset += 4;
                }
                this.mFrameData = values;
                return;
            }
            default: {
                this.config = voiceHistogramConfig;
                this.frameData = data;
                int columns = voiceHistogramConfig.barSpacing + 1;
                int vertexCount = this.vertexCount = (voiceHistogramConfig.barWidth + 1) * columns * 2;
                int offset = voiceHistogramConfig.maxLevel;
                // One 2-byte value per coordinate per frame, again starting at maxLevel.
                int count = vertexCount * voiceHistogramConfig.bottomColor * 2 / 2;
                short[] values = new short[count];
                for (int i = 0; i < count; i++) {
                    // Low byte first; the cast to short makes values of 0x8000 and above negative,
                    // so coordinates can be negative.
                    values[i] = (short) ((data[offset] & 255) | ((data[offset + 1] & 255) << 8));
                    offset += 2;
                }
                this.mFrameData = values;
                return;
            }
        }
    }
}
