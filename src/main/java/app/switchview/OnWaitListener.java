package app.switchview;

/** What a screen hands the switch to hear of a pending (waiting) change; the switch keeps none. */
public interface OnWaitListener {
}
