package face;

/**
 * Companion of FaceDetectApplication; it holds no state of its own (the instance lives in the
 * application's static field).
 */
public final class FaceDetectCompanion {
}
