/*
 * Drains an element sequence's iterator into a new ArrayList in iteration order, keeping
 * duplicates and nulls, and returns it passed through CollectionUtils.readOnly.
 */
package app.iter;

import app.core.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequenceLists extends Sequences {
    public static final List toList(ElementSequence sequence) {
        ArrayList arraylist = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            Object e = iterator.next();
            arraylist.add(e);
        }

        return CollectionUtils.readOnly(arraylist);
    }
}
