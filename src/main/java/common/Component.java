package common;

/** A part of the app that registers as one whole (the command key-event monitor); it has no members. */
public interface Component {
}
