/*
 * Each step calls prepareCollapsing, then updateCollapseOffset with the same state, unless the
 * item is null or disabled.
 */
package app.marquee;

/**
 * A toolbar element that follows the collapsing app bar: it hands over its CollapsingItem for a
 * collapse state, then applies each collapse fraction.
 */
public interface CollapseStateListener {
    CollapsingItem prepareCollapsing(int state);

    void updateCollapseOffset(float fraction, int state);
}
