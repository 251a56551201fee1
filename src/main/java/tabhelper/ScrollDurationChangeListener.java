/*
 * A single callback that takes no arguments and returns nothing.
 */
package tabhelper;

/** Told (once, when set on a VTabLayout) that the tab row's scroll duration is to be read. */
public interface ScrollDurationChangeListener {
    void onChanged();
}
