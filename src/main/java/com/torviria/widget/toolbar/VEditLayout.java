package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.FontScaleUtils;

/**
 * The toolbar's edit-mode row: a left button, a centre title over a centre subtitle, and a right
 * button. The font-scale setters cap each part's font level (FontScaleUtils.setFontScaleLevel).
 */
public class VEditLayout extends LinearLayout {
    private final Button leftButton;
    private final Button rightButton;
    private final TextView centerTitle;
    private final TextView centerSubTitle;

    public VEditLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titles.setGravity(Gravity.CENTER);
        centerTitle = new TextView(context);
        centerTitle.setSingleLine(true);
        titles.addView(centerTitle);
        centerSubTitle = new TextView(context);
        centerSubTitle.setSingleLine(true);
        centerSubTitle.setVisibility(GONE);
        titles.addView(centerSubTitle);
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightButton = new Button(context);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public TextView getCenterSubTitle() {
        return centerSubTitle;
    }

    public void setFontScaleLevel_CenterTitle(int level) {
        FontScaleUtils.setFontScaleLevel(getContext(), centerTitle, level);
    }

    public void setFontScaleLevel_CenterSubTitle(int level) {
        FontScaleUtils.setFontScaleLevel(getContext(), centerSubTitle, level);
    }

    public void setFontScaleLevel_LeftButton(int level) {
        FontScaleUtils.setFontScaleLevel(getContext(), leftButton, level);
    }

    public void setFontScaleLevel_RightButton(int level) {
        FontScaleUtils.setFontScaleLevel(getContext(), rightButton, level);
    }
}
