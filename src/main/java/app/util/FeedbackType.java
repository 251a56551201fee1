/*
 * An enum with the single constant HAPTIC, so values() has one entry and its ordinal is 0.
 */
package app.util;

/** Kinds of feedback; the fillet radii table is read under the first one. */
public enum FeedbackType {
    HAPTIC
}
