/*
 * Reads and writes a Parcel as a run of blocks, each headed by an int byte length and an int key.
 * Writers call beginMark for each key, and that call first back-fills the previous block's length
 * through closeMark. Readers call seekToKey to skip block by block to a key, then read its fields;
 * slice gives a nested reader bounded by the current block.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import cache.MethodCache;

public final class ParcelBuffer extends ParcelAccessor {

    public final String indent;
    /**
     * Maps each mark key to the parcel offset of its length placeholder.
     */
    public final SparseIntArray markPositions = new SparseIntArray();
    public final Parcel parcel;

    /**
     * Holds the key of the last block header read, or -1 before any header has been read; position
     * holds the offset of the next header.
     */
    public int currentMark = -1;
    public int currentKey = -1;
    public final int endPosition;
    public int position;
    public final int startPosition;

    public ParcelBuffer(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new MethodCache<String, Method>(), new MethodCache<String, Method>(), new MethodCache<String, Class>());
    }

    public ParcelBuffer(Parcel parcel, int startPosition, int endPosition, String indent, MethodCache<String, Method> cache1, MethodCache<String, Method> cache2, MethodCache<String, Class> cache3) {
        super(cache1, cache2, cache3);

        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    @Override
    public void beginMark(int mark) {
        // Closing first keeps blocks end to end rather than nested; the 0 written next is the
        // length placeholder.
        this.closeMark();
        this.currentMark = mark;
        this.markPositions.put(mark, this.parcel.dataPosition());
        this.writeInt(0);
        this.writeInt(mark);
    }

    @Override
    public void closeMark() {
        int mark = this.currentMark;
        if (mark < 0) {
            return;
        }
        // The length includes the header, so a block begun at offset 100 and closed at 120 records
        // 20, and start plus length lands on the next header.
        int pos2 = this.markPositions.get(mark);
        int pos1 = this.parcel.dataPosition();
        this.parcel.setDataPosition(pos2);
        this.parcel.writeInt(pos1 - pos2);
        this.parcel.setDataPosition(pos1);
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int n = this.parcel.readInt();
        // A length of -1 marks a null array, matching writeByteArray.
        if (n < 0) return null;
        byte[] bArry = new byte[n];
        this.parcel.readByteArray(bArry);
        return bArry;

    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public boolean seekToKey(int searchKey) {
        // Keys must appear in the order of their decimal strings, so meeting a larger one means
        // the key is absent. Searching 2 over blocks 1 and 2 reads header 1, then header 2, and
        // returns true with the parcel positioned just past that key.
        do {
           if( this.position >= this.endPosition ){
               return this.currentKey == searchKey;
           }

           int key = this.currentKey;
           if( key == searchKey ){
               return true;
           }

           if( String.valueOf(key).compareTo(String.valueOf(searchKey)) > 0){
               return false;
           }
           this.parcel.setDataPosition(this.position);
           int size = this.parcel.readInt();
           this.currentKey = this.parcel.readInt();
           this.position += size;
        }while ( true );
    }

    @Override
    public  <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelBuffer.class.getClassLoader());
    }

    @Override
    public  ParcelAccessor slice() {
        // The child spans from the parcel's current offset to the end of the current block, or to
        // this buffer's end if no header has been read yet; it shares the caches and indents two
        // spaces deeper.
        Parcel source = this.parcel;
        int dataPosition = source.dataPosition();
        int current = this.position;
        return new ParcelBuffer(source, dataPosition, current == this.startPosition ? this.endPosition : current, this.indent + "  ", super.methodCache, super.staticMethodCache, super.classCache);
    }

    @Override
    public void writeBoolean(boolean b) {
        this.parcel.writeInt((b ? 1 : 0));
    }

    @Override
    public void writeByteArray(byte[] bArry) {
        if( bArry != null ) {
            this.parcel.writeInt(bArry.length);
            this.parcel.writeByteArray(bArry);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String data) {
        this.parcel.writeString(data);
    }

}
