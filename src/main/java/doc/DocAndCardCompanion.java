package doc;

/**
 * Companion of DocAndCardApplication; it holds no state of its own (the instance lives in the
 * application's static field).
 */
public final class DocAndCardCompanion {
}
