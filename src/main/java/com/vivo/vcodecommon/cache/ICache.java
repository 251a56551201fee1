/*
 * Generic contract for storing, reading back and removing one object of type T.
 */
package com.vivo.vcodecommon.cache;

/** A stored copy of one object: read gives null when there is none. */
public interface ICache<T> {
    T read();

    void write(T data);

    void clear();
}
