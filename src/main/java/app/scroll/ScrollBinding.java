package app.scroll;

import listener.NestedListener;

/** A binding of a view (a title bar) to a nested-scroll layout's over-scroll distance. */
public interface ScrollBinding extends NestedListener {
}
