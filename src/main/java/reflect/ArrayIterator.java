/*
 * Walks an array in order by advancing a public index and rejects removal.
 */
package reflect;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator<T> implements Iterator<T>{
    public final T[]array;
    public int index;

    public ArrayIterator(T[] array){
        this.array = array;
    }

    @Override
    public final boolean hasNext(){
        return index < array.length;
    }

    @Override
    public final T next(){
        // Reading past the end undoes the increment, so index stays at array.length, and the array
        // error is rethrown as NoSuchElementException.
        try{
            T[]array = this.array;
            int i = index;
            index = i + 1;
            return array[i];
        }catch(ArrayIndexOutOfBoundsException e){
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove(){
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
