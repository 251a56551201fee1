/*
 * Eager singleton whose only operation clears the set of faces matched so far.
 */
package face;

import app.face2.FaceNativeHelper;

/**
 * Process-wide face detection state of the live screen. reset, run when a face record ends,
 * forgets the faces matched so far, so later descriptions do not name them until they are matched
 * again.
 */
public final class FaceDetectManager {
    private static final FaceDetectManager INSTANCE = new FaceDetectManager();

    private FaceDetectManager() {
    }

    public static FaceDetectManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        // Locks the shared matchedFaces collection itself, so the clear cannot interleave with
        // other code that also synchronizes on it while adding or reading matches.
        synchronized (FaceNativeHelper.matchedFaces) {
            FaceNativeHelper.matchedFaces.clear();
        }
    }
}
