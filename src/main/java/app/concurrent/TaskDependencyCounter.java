/*
 * Holds a single mutable int in a public field, changed in place.
 */
package app.concurrent;

/**
 * In-degree of one start task while CommonApplication orders the tasks.
 */
public final class TaskDependencyCounter {
    public int inDegree;
}
