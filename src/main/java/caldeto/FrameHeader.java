/*
 * One frame-table entry read by FrameInterpolatedMeshData.init2: encoding type, value count, data
 * offset.
 */
package caldeto;

public final class FrameHeader {
    public short count;
    public int offset;
    public short type;
}
