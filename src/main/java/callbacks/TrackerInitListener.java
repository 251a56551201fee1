/*
 * Only stores the page and a kind; it overrides nothing, so every identifier query gets the answer
 * CustomIdentifierImpl itself gives.
 */
package callbacks;

import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;
import com.vivo.vcodeimpl.identifier.CustomIdentifierImpl;

/**
 * Identifier source that the in-screen description page gives the tracker when it starts it: the
 * page holds no device identifiers, so the tracker gets none from it (not supported).
 */
public final class TrackerInitListener extends CustomIdentifierImpl {
    public final InScreenDescriptionActivity activity;
    public final int kind;

    public TrackerInitListener(InScreenDescriptionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
