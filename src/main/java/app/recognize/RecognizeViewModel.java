package app.recognize;

import app.tts.CodeRuleSet;
import utils.Utils;

public class RecognizeViewModel extends Utils {
    /**
     * TTS tip rules for the recognition screen.
     */
    public final CodeRuleSet mTtsTip = new CodeRuleSet();
}
