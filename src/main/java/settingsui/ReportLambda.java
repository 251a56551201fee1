package settingsui;

import app.helper.AppHelper;
import app.speech2.SpeechHelper;

/**
 * No-argument callback that registers an AppHelper with the shared speech helper.
 */
public final class ReportLambda extends O6.j_2 implements N6.a_2 {
    public static final ReportLambda INSTANCE = new ReportLambda(0);

    public ReportLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        SpeechHelper.shared.register(new AppHelper());
        // Returns the unit value expected by the callback interface.
        return D6.q_2.a;
    }
}
