package model;

/** Member kind, in the order DarkModeHelper.mapSizeClassToInt reads by ordinal. */
public enum SizeClass {
    DECLARATION, FAKE_OVERRIDE, DELEGATION, SYNTHESIZED
}
