/*
 * A TextView that sets its font weight from an attribute, picks its text color by night mode or
 * from the system primary color, and can lay Chinese text out evenly across the width. The
 * constructor reads the attributes, applies the weight and the first color, and records the color
 * that drawSpacedText restores between characters. updateTextColor switches between the night and
 * default color lists, and it runs on attach and on configuration change. When alignOnlyOneLine is
 * set and the default language is Chinese, onDraw draws each layout line itself, one character at
 * a time, instead of calling super.
 */
package com.vivo.evmevik.common.widget;

import app.compat.StringLogHelper;

import app.util.UiUtils;

import app.evmevik.EvmeVikHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import kotlin.jvm.internal.Intrinsics;

import app.util.ResourceUtils;

import java.util.Locale;
import java.util.Map;

@SuppressLint({"AppCompatCustomView"})
public class VTextView extends TextView {
    // Holds the width of the most recent line that is not the last. The last line of a multi-line
    // text is then spaced using this width instead of its own.
    public float lastLineWidth;
    public String fontWeight = "EES";
    public final boolean useSystemColor;
    public final boolean alignOnlyOneLine;
    public final ColorStateList nightTextColor;
    // The default value 1 leaves the helper alone; any other value is passed to
    // EvmeVikHelper.setNightMode.
    public int nightMode = 1;
    public final ColorStateList defaultTextColor;
    // Holds the color left after the constructor's color setup. drawSpacedText resets the paint to
    // it before each character when highlighting.
    public final int currentTextColor;

    public VTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        String weightName = "EES";
        // A key missing from this map falls back to "EES", the same name that "55" maps to. For
        // example "65" gives "FES", and "99" gives "EES".
        Map fontWeights = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("45", "DES"), new kotlin.Pair("50", "EZS"), new kotlin.Pair("55", weightName), new kotlin.Pair("60", "FZS"), new kotlin.Pair("65", "FES"), new kotlin.Pair("70", "VIVO_70"), new kotlin.Pair("75", "VIVO_75"), new kotlin.Pair("150", "VIVO_75X2"), new kotlin.Pair("80", "VIVO_80"));
        Context viewContext = getContext();
        TypedArray obtainStyledAttributes = viewContext.obtainStyledAttributes(attributeSet, R.styleable.VTextView);
        this.fontWeight = obtainStyledAttributes.getString(R.styleable.VTextView_font_weight);
        this.useSystemColor = obtainStyledAttributes.getBoolean(R.styleable.VTextView_use_system_color, false);
        this.alignOnlyOneLine = obtainStyledAttributes.getBoolean(R.styleable.VTextView_alignOnlyOneLine, false);
        this.nightTextColor = obtainStyledAttributes.getColorStateList(R.styleable.VTextView_textColor_night);
        this.nightMode = obtainStyledAttributes.getInt(R.styleable.VTextView_nightMode, 1);
        obtainStyledAttributes.recycle();
        ColorStateList textColors = getTextColors();
        // Captured right after the superclass has read the XML text color and before any change,
        // so updateTextColor can restore it outside night mode.
        this.defaultTextColor = textColors;
        String weightKey = this.fontWeight;
        if (weightKey != null) {
            String mappedWeight = (String) fontWeights.get(weightKey);
            if (mappedWeight != null) {
                weightName = mappedWeight;
            }
            UiUtils.setFontWeight(this, weightName);
        }
        // Without the attribute the font weight is left as the theme gives it (the minified
        // build only built a log message here).
        if (this.useSystemColor) {
            int systemPrimaryColor = UiUtils.getSystemPrimaryColor();
            // Keeps the current default color's alpha and takes the RGB from the system primary
            // color. An alpha of 0x80 with primary 0xFF3366CC gives 0x803366CC.
            setTextColor(Color.argb(getTextColors().getDefaultColor() >>> 24, (16711680 & systemPrimaryColor) >> 16, (systemPrimaryColor & 65280) >> 8, systemPrimaryColor & 255));
        } else {
            updateTextColor(EvmeVikHelper.isNightMode());
        }
        int mode = this.nightMode;
        if (mode != 1) {
            EvmeVikHelper.setNightMode(mode, this);
        }
        // Read after all color setup, so it includes a system or night color. Setting it on the
        // paint makes the custom drawing start in that color.
        int color = getCurrentTextColor();
        this.currentTextColor = color;
        getPaint().setColor(color);
    }

    public final void drawSpacedText(Canvas canvas, String line, float y, float lineWidth) {
        boolean endsWithNewline;
        if (line.length() == 0) {
            return;
        }
        float paddingLeft = (float) getPaddingLeft();
        // 10 is the newline character.
        if (line.charAt(line.length() - 1) == 10) {
            endsWithNewline = true;
        } else {
            endsWithNewline = false;
        }
        int length = line.length() - 1;
        // length counts the gaps between characters. A line ending in a newline, or a line of a
        // single character, is drawn plainly with no spreading.
        if (endsWithNewline || length == 0) {
            canvas.drawText(line, paddingLeft, y, getPaint());
            return;
        }
        // Spread the remaining width evenly between the characters.
        float measuredWidth = (((getMeasuredWidth() - lineWidth) - ((float) getPaddingLeft())) - ((float) getPaddingRight())) / length;
        String loadStringResource = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_agreement_and_privacy_statement_title_part2, "getString(...)");
        int index = 0;
        int length2 = line.length();
        // If the line contains the loaded string, every position from its start up to the
        // second-to-last character takes the theme color. With 10 characters and a match at 4,
        // positions 4 to 8 are colored and 9 is not.
        int highlightStart = line.indexOf(loadStringResource);
        int highlightEnd = length2 - 2;
        int position = 0;
        while (index < line.length()) {
            char charAt = line.charAt(index);
            int next = position + 1;
            String valueOf = String.valueOf(charAt);
            if (highlightStart > -1) {
                // The paint is reset before each character so the highlight does not carry on past
                // its range. With no match, the paint color is not touched.
                getPaint().setColor(this.currentTextColor);
                if (highlightStart <= position && position <= highlightEnd) {
                    getPaint().setColor(ResourceUtils.getFollowOSColor(R.color.cm_app_theme_color));
                }
            }
            // Each character is measured alone, and x then moves by that width plus the fixed gap.
            float desiredWidth = Layout.getDesiredWidth(valueOf, getPaint());
            canvas.drawText(valueOf, paddingLeft, y, getPaint());
            paddingLeft += desiredWidth + measuredWidth;
            index++;
            position = next;
        }
    }

    public final void updateTextColor(boolean night) {
        // With the system color in use, or with no night color list, this never changes the color.
        if (!this.useSystemColor) {
            ColorStateList colorStateList = this.nightTextColor;
            if (colorStateList != null) {
                if (night) {
                    setTextColor(colorStateList);
                } else {
                    setTextColor(this.defaultTextColor);
                }
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTextColor(EvmeVikHelper.isNightMode());
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration != null) {
            // Night mode is taken from the new configuration's uiMode, not from the helper.
            updateTextColor((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.useSystemColor) {
            int systemPrimaryColor = UiUtils.getSystemPrimaryColor();
            setTextColor(Color.argb(getTextColors().getDefaultColor() >>> 24, (16711680 & systemPrimaryColor) >> 16, (systemPrimaryColor & 65280) >> 8, systemPrimaryColor & 255));
        }
        if (this.alignOnlyOneLine && Intrinsics.areEqual(Locale.CHINESE.getLanguage(), Locale.getDefault().getLanguage())) {
            int lineCount = getLayout().getLineCount();
            for (int line = 0; line < lineCount; line++) {
                int paddingTop = getLayout().getLineBaseline(line) + getPaddingTop();
                int lineStart = getLayout().getLineStart(line);
                int lineEnd = getLayout().getLineEnd(line);
                // A single line is spaced using its own width, so it spreads to fill the available
                // width.
                if (getLayout().getLineCount() == 1) {
                    CharSequence text = getText();
                    drawSpacedText(canvas, text.subSequence(lineStart, lineEnd).toString(), (float) paddingTop, Layout.getDesiredWidth(getText(), lineStart, lineEnd, getPaint()));
                } else if (line == getLayout().getLineCount() - 1) {
                    CharSequence text2 = getText();
                    String lineText = text2.subSequence(lineStart, lineEnd).toString();
                    Layout.getDesiredWidth(getText(), lineStart, lineEnd, getPaint());
                    drawSpacedText(canvas, lineText, (float) paddingTop, this.lastLineWidth);
                    return;
                } else {
                    CharSequence text3 = getText();
                    String lineText = text3.subSequence(lineStart, lineEnd).toString();
                    float desiredWidth = Layout.getDesiredWidth(getText(), lineStart, lineEnd, getPaint());
                    // Stored so the last line can be spaced to match this one.
                    this.lastLineWidth = desiredWidth;
                    drawSpacedText(canvas, lineText, (float) paddingTop, desiredWidth);
                }
            }
            return;
        }
        // Without the alignment conditions, normal TextView drawing is used.
        super.onDraw(canvas);
    }
}
