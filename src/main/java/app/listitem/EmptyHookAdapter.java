package app.listitem;

/**
 * The stand-in a list item calls on a ROM it does not support: every hook does nothing.
 */
public final class EmptyHookAdapter implements ColorHooks {
    public final void onHook() {}

    /** Called in place of a feature the ROM does not support; does nothing. */
    public final void startPadding(VListItemBase item) {}
}
