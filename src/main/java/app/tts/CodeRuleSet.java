package app.tts;

/** The recognize screen's spoken-tip rules for codes (RecognizeViewModel.mTtsTip); callers only create it. */
public final class CodeRuleSet {
}
