package com.torviria.widget.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The radio button of the widget library's choice lists (the speech rate and voice tone rows): a
 * platform RadioButton that lays out from XML.
 */
public class VRadioButton extends RadioButton {
    public VRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
