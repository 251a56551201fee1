package app.queue;

import java.util.ArrayList;

/** The chat splice's queue of JSON chunks, oldest first. */
public final class MessageQueue extends ArrayList<Object> {
}
