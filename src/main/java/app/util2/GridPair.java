/*
 * Placement of one item on the grid: mSpan columns wide, mOffset from the left, and mOrder
 * deciding visibility; toString always reports isFixedWidth as false.
 */
package app.util2;

public final class GridPair {
    public int mOffset;
    public int mOrder;
    public float mSpan;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GridPair{, span=");
        sb.append(this.mSpan);
        sb.append(", offset=");
        sb.append(this.mOffset);
        sb.append(", order=");
        sb.append(this.mOrder);
        sb.append(", isFixedWidth=false}");
        return sb.toString();
    }
}
