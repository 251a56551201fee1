package tabs;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class AnimationConfigHolder extends HorizontalScrollView {
    public AnimationConfigHolder(Context context, int styleAttr) {
        super(context);
    }
}
