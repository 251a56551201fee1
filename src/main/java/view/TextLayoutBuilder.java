/*
 * Holds text, paint and layout options in public fields and turns them into a StaticLayout.
 * createDefault fills in the option defaults, and setInput must be called before build, because it
 * sets the paint, width and end; end otherwise stays 0, so the layout would cover no characters.
 * build replaces null text, ellipsizes single-line text, picks the text direction and alignment,
 * then passes the options to StaticLayout.Builder.
 */
package view;


import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextLayoutBuilder {
    public CharSequence text;
    public TextPaint paint;
    public int width;
    public Layout.Alignment alignment;
    public boolean isRtl;
    public int maxLines;
    public boolean includePad;
    public int hyphenationFrequency;
    public TextUtils.TruncateAt ellipsize;
    public float lineSpacingAdd;
    public float lineSpacingMultiplier;
    public int end;

    public static TextLayoutBuilder createDefault() {
        TextLayoutBuilder textLayoutBuilder = new TextLayoutBuilder();
        textLayoutBuilder.alignment = Layout.Alignment.ALIGN_NORMAL;
        // A maxLines of Integer.MAX_VALUE leaves the line count unlimited, and the ellipsize
        // default only takes effect once a line limit is reached.
        textLayoutBuilder.maxLines = Integer.MAX_VALUE;
        textLayoutBuilder.lineSpacingAdd = 0.0F;
        textLayoutBuilder.lineSpacingMultiplier = 1.0F;
        textLayoutBuilder.hyphenationFrequency = 1;
        textLayoutBuilder.includePad = true;
        textLayoutBuilder.ellipsize = TextUtils.TruncateAt.END;
        return textLayoutBuilder;
    }

    public final StaticLayout build() {
        if (this.text == null) {
            this.text = "";
        }

        // A negative width is clamped to 0, both for ellipsizing and for the layout.
        int max = Math.max(0, this.width);
        CharSequence cs;
        cs = this.text;
        // Only a single-line layout is shortened to the width beforehand with TextUtils.ellipsize;
        // multi-line truncation is left to the builder's maxLines and ellipsize settings.
        if (this.maxLines == 1) {
            cs = TextUtils.ellipsize(this.text, this.paint, (float) max, this.ellipsize);
        }

        // Ellipsizing can shorten the text, so end is cut to the new length and stays cut in the
        // field; 20 characters ellipsized to 12 give end 12.
        this.end = Math.min(cs.length(), this.end);
        // The RTL and LTR heuristics are fixed directions, so this equals isRtl; textDir then
        // follows isRtl, and the branches below always set ALIGN_NORMAL, whatever alignment was
        // set.
        boolean textDirHeuristic = (this.isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(cs, 0, cs.length());
        boolean rtlFlag = this.isRtl;
        TextDirectionHeuristic textDir = textDirHeuristic ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        if (rtlFlag) {
            if (textDirHeuristic) {
                this.alignment = Layout.Alignment.ALIGN_NORMAL;
            } else {
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        } else if (textDirHeuristic) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            this.alignment = Layout.Alignment.ALIGN_NORMAL;
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(cs, 0, this.end, this.paint, max);
        builder.setAlignment(this.alignment);
        builder.setIncludePad(this.includePad);
        builder.setTextDirection(textDir);
        builder.setEllipsize(this.ellipsize);
        builder.setMaxLines(this.maxLines);
        // Line spacing is set only when it differs from the defaults of 0 and 1.
        if (this.lineSpacingAdd != 0.0F || this.lineSpacingMultiplier != 1.0F) {
            builder.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMultiplier);
        }

        // The hyphenation frequency is set only for layouts allowing more than one line.
        if (this.maxLines > 1) {
            builder.setHyphenationFrequency(this.hyphenationFrequency);
        }

        return builder.build();
    }

    /**
     * text must not be null here, since its length is read, although build itself accepts a null
     * text.
     */
    public final void setInput(CharSequence text, TextPaint textPaint, int width) {
        this.text = text;
        this.paint = textPaint;
        this.width = width;
        this.end = text.length();
    }
}
