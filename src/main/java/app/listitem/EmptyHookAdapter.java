package app.listitem;

import app.graphics.EdgeTreatment;

/**
 * Edge treatment whose hook does nothing.
 */
public final class EmptyHookAdapter extends EdgeTreatment {
    @Override
    public final void onHook() {}
}
