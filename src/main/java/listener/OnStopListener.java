package listener;

/**
 * Told when DiffuseView's rings stop (DiffuseView.setOnStopListener keeps none yet).
 */
public interface OnStopListener {
}
