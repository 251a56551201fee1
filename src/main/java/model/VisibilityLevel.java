package model;

/** Serialized visibility, in the order DarkModeHelper.mapVisibilityLevel reads by ordinal. */
public enum VisibilityLevel {
    INTERNAL, PRIVATE, PROTECTED, PUBLIC, PRIVATE_TO_THIS, LOCAL
}
