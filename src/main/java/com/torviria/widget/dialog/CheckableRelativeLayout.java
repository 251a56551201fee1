package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.torviria.widget.selection.VRadioButton;

/**
 * Row layout that forwards Checkable calls to its VRadioButton child with id text1; with
 * no such child it reports unchecked and ignores changes.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    public VRadioButton radioButtonText;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isChecked() {
        return radioButtonText != null && radioButtonText.isChecked();
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a VRadioButton carrying android.R.id.text1 is adopted; a later match
        // replaces an earlier one.
        if (child.getId() == android.R.id.text1 && child instanceof VRadioButton) {
            radioButtonText = (VRadioButton) child;
        }

    }

    @Override
    @SuppressWarnings({"RestrictTo", "RestrictedApi"})
    public void setChecked(boolean check) {
        if (radioButtonText != null) {
            radioButtonText.setChecked(check);
        }
    }

    @Override
    public final void toggle() {
        if (radioButtonText != null) {
            // Goes through setChecked so that subclasses overriding it see toggles too.
            setChecked(!radioButtonText.isChecked());
        }
    }
}
