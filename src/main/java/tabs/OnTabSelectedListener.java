/*
 * Callback contract for tab selection, with three events and no state.
 */
package tabs;

/** Told when a tab of a tab layout is selected, unselected or selected again. */
public interface OnTabSelectedListener {
    void onTabSelected(TabItem tab);

    void onTabUnselected(TabItem tab);

    void onTabReselected(TabItem tab);
}
