/*
 * Singleton factory whose invoke builds a new DirectionHelper; DocAndCardViewModel's lazy calls it
 * once, giving each view model its own helper.
 */
package app.detect;

import app.direction.DirectionHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StateFactory extends Lambda implements Function0 {
    public static final StateFactory INSTANCE = new StateFactory(0);

    public StateFactory(int i) {
        super(i);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new DirectionHelper();
    }
}
