/*
 * Compares byte arrays by length only, so arrays of equal length compare as 0 whatever they
 * contain.
 */
package util;

import java.util.Comparator;

/**
 * Orders byte arrays by length, shortest first (the HTTP byte-array pool keeps its spare buffers
 * sorted with it). The kind is the minified build's variant number; 5 is this ordering.
 */
public final class SizeComparator implements Comparator<byte[]> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(byte[] a, byte[] b) {
        // Lengths are never negative, so the subtraction cannot overflow: a 3-byte array against a
        // 5-byte array gives -2.
        return a.length - b.length;
    }
}
