/*
 * Lets a type expose grid indent settings by writing only getGridContainer. Every default method
 * passes its call unchanged to that layout, with no caching or checks of its own. getGridContainer
 * is called again on each access, so returning a different layout later redirects every later
 * call. Returning null makes each default throw NullPointerException.
 */
package grid;

import app.evmevik.BaseStateManager;
import app.evmevik.GridIndentLayout;
import app.evmevik.InsetsConfig;

/**
 * A view or manager that holds a grid indent (its GridIndentLayout) for the responsive layouts.
 * The indent settings it answers for are those of that GridIndentLayout (VRecyclerView overrides
 * them one by one, handing each to its delegate).
 */
public interface GridContainer {
    /**
     * The one method an implementer must write; every default below depends on it returning a
     * non-null layout.
     */
    GridIndentLayout getGridContainer();

    default boolean isFullColumn() {
        return getGridContainer().isFullColumn();
    }

    default boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    default BaseStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    default int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    default int getOffset() {
        return getGridContainer().getOffset();
    }

    default InsetsConfig getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    /**
     * This interface has no getter for card style, the left split-screen side or the grid indent
     * listener, so those three can be set here but not read back.
     */
    default void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);
    }

    default void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    /**
     * Its reading counterpart is getResponsiveState; what that returns after this call is decided
     * by GridIndentLayout.
     */
    default void setCustomResponsiveState(InsetsConfig state) {
        getGridContainer().setCustomResponsiveState(state);
    }

    default void setFoldPageMargin(int margin) {
        getGridContainer().setFoldPageMargin(margin);
    }

    default void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    /**
     * Takes a boolean while getGridIndent returns an int, so the two do not form a matching setter
     * and getter pair.
     */
    default void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    default void setGridIndentListener(GridIndentListener listener) {
        getGridContainer().setGridIndentListener(listener);
    }

    default void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    default void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    default void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    default void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }
}
