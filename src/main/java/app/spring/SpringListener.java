/*
 * Receives the spring after each advance call that is not skipped as idle.
 */
package app.spring;

public abstract class SpringListener {
    public abstract void onSpringUpdate(Spring spring);
}
