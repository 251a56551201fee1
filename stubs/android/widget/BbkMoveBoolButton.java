package android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's ROM switch widget (absent from stock Android): a plain CompoundButton
 * that tells its BBK listener when its checked state changes. The app builds one only when the
 * ROM's switch style resolves, which it never does off the maker's ROM.
 */
public class BbkMoveBoolButton extends CompoundButton {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean checked);
    }

    private OnCheckedChangeListener bbkListener;

    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        bbkListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && bbkListener != null) {
            bbkListener.onCheckedChanged(this, checked);
        }
    }
}
