/*
 * Keeps the kind and owner it is given and overrides none of RecyclerView.OnScrollListener's
 * methods, so scroll events reach the base class's empty handlers.
 */
package androidx.recyclerview.widget;

/**
 * The minified build's scroll listener that a nested-scroll layout puts on its RecyclerView child
 * (kind 1, owner the layout). The code that stands shows only that it is registered; the layout
 * follows the child's flings through nested scrolling, so this listener adds nothing of its own.
 */
public final class NestedChildScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public NestedChildScrollListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
