package blank;

/** Listener a screen hands to VBlankView.setBlankViewListener (the view keeps none). */
public interface BlankViewListener {
}
