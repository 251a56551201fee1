/*
 * A shared no-argument function that, each time it is invoked, initialises the speech SDK with a
 * new AppHelper and returns Unit.
 */
package settingsui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.helper.AppHelper;
import app.speech2.SpeechHelper;

public final class ReportLambda extends Lambda implements Function0 {
    public static final ReportLambda INSTANCE = new ReportLambda(0);

    public ReportLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        SpeechHelper.shared.initSdk(new AppHelper());
        return Unit.INSTANCE;
    }
}
