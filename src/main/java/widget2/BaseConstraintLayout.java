/*
 * Abstract ConstraintLayout base that also implements FontScaleUtils and passes the context and
 * attributes straight to the ConstraintLayout constructor.
 */
package widget2;

import ui.FontScaleUtils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements FontScaleUtils {
	protected BaseConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public static final int DEFAULT_VALUE = 0;
}
