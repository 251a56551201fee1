/*
 * Holds an i_2 and an e_2 together in two final fields, with no behaviour.
 */
package app.reflect2;

import K7.i_2;

import androidx.appcompat.app.e_2;

public final class ResolvedPair {
    public final i_2 first;
    public final e_2 second;

    public ResolvedPair(i_2 first, e_2 second) {
        this.first = first;
        this.second = second;
    }
}
