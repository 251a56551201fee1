package app.charrange;

import kotlin.internal.ProgressionUtilKt;
import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class CharProgression
implements Iterable,
KMappedMarker {
    public final char end;
    public final int step;
    public final char start;

    public CharProgression() {
        this.start = '\u0001';
        this.end = (char)ProgressionUtilKt.getProgressionLastElement(1, 0, 1);
        this.step = 1;
    }

    @Override
    public final Iterator iterator() {
        return new CharProgressionIterator(this.start, this.end, this.step);
    }
}
