package app.iter;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * Adapts a Sequence for for-each; each iterator() call delegates to it.
 */
public final class SequenceIterable implements Iterable<Object> {

    public final Sequence sequence;

    @Override
    public final Iterator<Object> iterator() {
        return this.sequence.iterator();
    }

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }
}
