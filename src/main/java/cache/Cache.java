/*
 * Declares a cache that answers key membership and returns a value.
 */
package cache;

public interface Cache {

    boolean contains(Object key);

    Object getValue();
}
