/*
 * Holds a DirectionHelper, created lazily on first use, for shutter timing reports.
 */
package app.detect;

import kotlin.LazyKt;
import utils.Utils;

import kotlin.Lazy;

public final class DocAndCardViewModel extends Utils {
    public final Lazy lazyState = LazyKt.lazy(StateFactory.INSTANCE);
}
