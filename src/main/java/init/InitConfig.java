package init;

/**
 * The HTTP DNS client's init options as kept by its dispatcher (Dispatcher.clientConfig); nothing
 * in the tree sets or reads any of them.
 */
public final class InitConfig {
}
