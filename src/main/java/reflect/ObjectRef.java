/*
 * A mutable, serializable box whose text is its element's value.
 */
package reflect;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable{
    public T element;

    @Override
    public final String toString(){
        return String.valueOf(element);
    }
}
