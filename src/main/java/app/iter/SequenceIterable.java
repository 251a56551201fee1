package app.iter;

import java.util.Iterator;

/**
 * Adapts an ElementSequence for for-each; each iterator() call delegates to it.
 */
public final class SequenceIterable implements Iterable<Object> {

    public final ElementSequence sequence;

    @Override
    public final Iterator<Object> iterator() {
        return this.sequence.iterator();
    }

    public SequenceIterable(ElementSequence sequence) {
        this.sequence = sequence;
    }
}
