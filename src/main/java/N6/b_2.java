package N6;

import kotlin.jvm.functions.Function1;

/** A one-argument function (Kotlin's Function1 under the minified build's name). */
public interface b_2 extends Function1<Object, Object> {
}
