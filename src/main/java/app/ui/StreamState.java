/*
 * Plain holder for a byte array, its length, a position and an eleven-int table.
 */
package app.ui;

public final class StreamState {
    public final int[] table = new int[11];
    public int length;
    public int position;
    public byte[] data;
}
