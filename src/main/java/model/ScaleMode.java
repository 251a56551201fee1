package model;

/** Declaration modality, in the order DarkModeHelper.mapScaleModeToInt reads by ordinal. */
public enum ScaleMode {
    FINAL, OPEN, ABSTRACT, SEALED
}
