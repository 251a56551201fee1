/*
 * Abstract base holding the config, raw bytes, per-axis output scale (1 by default) and vertex
 * count; init2 must run before getFrameData2.
 */
package caldeto;

public abstract class MeshWarpingData {
    public VoiceHistogramConfig config;
    public byte[] frameData;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int vertexCount;

    public abstract void getFrameData2(float progress, float[] out);

    public abstract void init2(VoiceHistogramConfig voiceHistogramConfig, byte[] data);
}
