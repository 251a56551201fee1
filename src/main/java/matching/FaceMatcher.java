package matching;

/**
 * The recognize presenter's face matcher. Matching itself runs through FaceNativeHelper and
 * FaceMemory; the presenter only holds one instance for its lifetime.
 */
public final class FaceMatcher {
    public FaceMatcher() {
    }
}
