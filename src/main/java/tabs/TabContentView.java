package tabs;

import android.content.Context;
import android.widget.LinearLayout;

public final class TabContentView extends LinearLayout {
    public TabContentView(Context context) {
        super(context);
    }
}
