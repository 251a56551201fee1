/*
 * Interface only: paired setters and getters for a view's indent settings plus read-only facts,
 * with getBaseStateManager tying the view to the manager that delivers its responsive state.
 */
package app.evmevik;

import grid.GridIndentListener;

/**
 * A view's grid indent: how far its content sits in from the screen edges on large and split
 * screens, and the state that decides it (GridIndentDelegate holds it for the responsive views).
 */
public interface GridIndentLayout {
    boolean isSystemIndentSupport();

    int getGridIndent();

    dalromex.ResponsiveState getDalroMex();

    boolean isGridIndent();

    void setGridIndent(boolean isGridIndent);

    boolean getIsDisplayCutout();

    void setIndentType(int indentType);

    int getIndentType();

    /**
     * Returns InsetsConfig, the same state type that BaseStateManager hands its component.
     */
    InsetsConfig getResponsiveState();

    void setCustomResponsiveState(InsetsConfig state);

    void setUseDisplayCutout(boolean enabled);

    /**
     * The returned BaseStateManager does nothing on configuration changes until a component has
     * been registered with it.
     */
    BaseStateManager getBaseStateManager();

    int getCalculateBarHeight();

    void setCustomDefaultIndent(int indent);

    int getCustomDefaultIndent();

    int getOffset();

    void setOffset(int offset);

    int getFoldPageMargin();

    void setFoldPageMargin(int foldPageMargin);

    void setGridIndentListener(GridIndentListener listener);

    void setSplitScreen(boolean isSplitScreen);

    boolean isSplitScreen();

    void setLeftSplitScreen(boolean isLeftSplitScreen);

    void setFullColumn(boolean enabled);

    boolean isFullColumn();

    void setCardStyle(boolean enabled);

    void setIndentStyle(int indentStyle);
}
