/*
 * Wraps a raw iterator as an ElementSequence, adding a OnceSequence layer unless the wrapper
 * already is one, since an iterator can be walked only once.
 */
package app.iter;

import app.base.SequenceSupport;
import app.runtime.Checks;

import java.util.Iterator;

public class Sequences extends SequenceSupport {
    public static final ElementSequence asSequence(Iterator iterator) {
        Checks.checkNotNullParameter(iterator, "<this>");
        ElementSequence sequence = new IteratorSequence(iterator);
        return (sequence instanceof OnceSequence) ? sequence : new OnceSequence(sequence);
    }
}
