package ui;

/**
 * The contract widget2.BaseConstraintLayout takes on; the code calls no member of it.
 */
public interface FontScaleUtils {
}
