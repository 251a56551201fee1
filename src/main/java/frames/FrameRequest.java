package frames;

/**
 * Who receives the camera's preview frames from the frame proxy: the mode controller, for every
 * frame or for one frame it asked for.
 */
public interface FrameRequest {
}
