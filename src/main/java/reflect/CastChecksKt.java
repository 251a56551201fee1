/*
 * Checks at run time that an object can serve as a two-argument function and throws a
 * ClassCastException naming Function2 when it can't.
 */
package reflect;

import app.actionbar.ActionBarStrings;
import checks.Checks;
import common.Function;
import app.functions.EightArgFunction;
import functions.ElevenArgFunction;
import functions.EighteenArgFunction;
import functions.FifteenArgFunction;
import functions.FourArgFunction;
import functions.FourteenArgFunction;
import functions.FiveArgFunction;
import app.functions.NineArgFunction;
import functions.NineteenArgFunction;
import app.functions.NoArgFunction;
import app.functions.OneArgFunction;
import functions.SevenArgFunction;
import functions.SeventeenArgFunction;
import functions.SixArgFunction;
import functions.SixteenArgFunction;
import functions.TenArgFunction;
import functions.ThirteenArgFunction;
import functions.ThreeArgFunction;
import functions.TwelveArgFunction;
import functions.TwentyArgFunction;
import functions.TwentyOneArgFunction;
import functions.TwentyTwoArgFunction;
import app.functions.TwoArgFunction;

public final class CastChecksKt{
    // Accepts null or a function taking exactly two arguments; anything else fails the cast.
    public static Object castToFunction2(Object obj){
        // Null always passes. An object that does not implement the imported Function type fails
        // no matter its arity. Otherwise the arity comes from getArity when the object is
        // ArityAware, or else from the first fixed-arity interface it implements, checked from
        // zero up to 22 arguments. An object with none of these gets -1 and fails. For example, a
        // LambdaBase built with arity 2 passes, while a OneArgFunction gives 1 and is rejected.
        if(obj != null && (!(obj instanceof Function) || (obj instanceof ArityAware ? ((ArityAware) obj).getArity() : obj instanceof NoArgFunction ? 0 : obj instanceof OneArgFunction ? 1 : obj instanceof TwoArgFunction ? 2 : obj instanceof ThreeArgFunction ? 3 : obj instanceof FourArgFunction ? 4 : obj instanceof FiveArgFunction ? 5 : obj instanceof SixArgFunction ? 6 : obj instanceof SevenArgFunction ? 7 : obj instanceof EightArgFunction ? 8 : obj instanceof NineArgFunction ? 9 : obj instanceof TenArgFunction ? 10 : obj instanceof ElevenArgFunction ? 11 : obj instanceof TwelveArgFunction ? 12 : obj instanceof ThirteenArgFunction ? 13 : obj instanceof FourteenArgFunction ? 14 : obj instanceof FifteenArgFunction ? 15 : obj instanceof SixteenArgFunction ? 16 : obj instanceof SeventeenArgFunction ? 17 : obj instanceof EighteenArgFunction ? 18 : obj instanceof NineteenArgFunction ? 19 : obj instanceof TwentyArgFunction ? 20 : obj instanceof TwentyOneArgFunction ? 21 : obj instanceof TwentyTwoArgFunction ? 22 : -1) != 2)){
            // obj is non-null here because the null case skipped this branch.
            ClassCastException exception = new ClassCastException(ActionBarStrings.concatThreeStrings(obj.getClass().getName(), " cannot be cast to ", "kotlin.jvm.functions.Function2"));
            Checks.trimStackTrace(exception, CastChecksKt.class.getName());
            throw exception;
        }
        return obj;
    }
}
