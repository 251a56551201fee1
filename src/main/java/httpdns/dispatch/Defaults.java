/*
 * Holds a single HostResolver, created once when this class is initialized and shared through the
 * static field.
 */
package httpdns.dispatch;

/**
 * 共享的默认实例。
 */
public abstract class Defaults {
    public static final HostResolver value = new HostResolver();
}
