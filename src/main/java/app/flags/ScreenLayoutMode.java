/*
 * Four modes are for portrait and four for landscape, and SMALL_WINDOW is the only mode with no
 * orientation.
 */
package app.flags;

/**
 * How the window sits on the screen: full screen in either orientation, a split-screen share
 * (one third, one half, two thirds), or a small floating window.
 */
public enum ScreenLayoutMode {
    PORTRAIT_FULL_SCREEN,
    PORTRAIT_ONE_THIRD,
    PORTRAIT_ONE_SECOND,
    PORTRAIT_TWO_THIRDS,
    LANDSCAPE_FULL_SCREEN,
    LANDSCAPE_ONE_THIRD,
    LANDSCAPE_ONE_SECOND,
    LANDSCAPE_TWO_THIRDS,
    SMALL_WINDOW
}
