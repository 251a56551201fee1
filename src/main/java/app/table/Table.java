/*
 * Reads a table from a ByteBuffer through a vtable found by subtracting the int stored at the
 * table offset; reset points it at a table, and getSlotOffset returns 0 for slots past the vtable
 * length.
 */
package app.table;

import java.nio.ByteBuffer;

import shared.SharedHelper;

public class Table {
    public ByteBuffer buffer;
    public int vtableLength;
    public int offset, vtable;

    public Table() {
        if (SharedHelper.instance == null) {
            SharedHelper.instance = new SharedHelper();
        }
    }

    public final int getSlotOffset(int slot) {
        return slot < vtableLength ? buffer.getShort(vtable + slot) : 0;
    }

    public final void reset(int offset, ByteBuffer buffer) {
        short length = 0;
        this.buffer = buffer;
        if (buffer != null) {
            this.offset = offset;
            vtable = offset - buffer.getInt(offset);
            length = this.buffer.getShort(vtable);
        } else {
            // A null buffer leaves offset, vtable and length at 0.
            this.offset = 0;
            vtable = 0;
        }
        vtableLength = length;
    }
}
