package widget2;

import ui.FontScaleUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Abstract layout base that combines ConstraintLayout with the FontScaleUtils contract.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements FontScaleUtils {
	protected BaseConstraintLayout() {
		super(null,null);
	}

    public static final int DEFAULT_VALUE = 0;
}
