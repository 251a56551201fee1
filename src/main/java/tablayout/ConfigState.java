package tablayout;

/** Listener for the tab buttons of a VTabLayoutWithIcon (the layout accepts it and keeps none: no calls). */
public interface ConfigState {
}
