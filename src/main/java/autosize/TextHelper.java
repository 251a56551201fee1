/*
 * Keeps auto-size settings in pixels and fits text by trial layouts.
 * setAutoSizeTextTypeUniformWithConfiguration (min, max, step) or
 * setAutoSizeTextTypeUniformWithPresetSizes (an explicit list) convert to px and fill the fields.
 * They then call setupAutoSizeText to build the sorted candidate array, and then autoSizeText.
 * autoSizeText binary-searches that array with fits, which lays out the view's transformed text
 * with a copy of its paint; setRawTextSize then puts the winning size straight on the view's
 * paint. The search picks the largest fit only if the array is ascending and a smaller size never
 * fits worse than a larger one.
 */
package autosize;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Arrays;

import skill.client.ReflectionUtils;

/**
 * Auto-size for a text view that overrides TextView's own auto-size: picks the largest of the
 * candidate sizes (px) whose layout fits the view's content box, and sets it on the paint.
 */
public class TextHelper {
    public final Context context;
    private final TextView view;
    /**
     * AUTO_SIZE_TEXT_TYPE_NONE means auto-size is off; the -1 px values mean unset until
     * configured.
     */
    public int autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    public float autoSizeMinTextSizeInPx = -1.0f;
    public float autoSizeMaxTextSizeInPx = -1.0f;
    public float autoSizeStepGranularityInPx = -1.0f;
    /**
     * Ascending, distinct and positive once cleaned; autoSizeText relies on this order.
     */
    public int[] autoSizeTextSizesInPx = new int[0];
    /**
     * True when the candidates came from a preset list, so setupAutoSizeText must not rebuild them
     * from min, max and step.
     */
    public boolean hasPresetAutoSizeValues;
    public boolean needsAutoSizeText;
    /**
     * Index into autoSizeTextSizesInPx of the size last applied; -1 before the first completed fit
     * pass.
     */
    public int bestSizeIndex = -1;

    public TextHelper(TextView view) {
        this.view = view;
        this.context = view.getContext();
    }

    /** The positive sizes, sorted, each once. */
    public static int[] cleanupAutoSizePresetSizes(int[] sizes) {
        // Example: {12, 0, 8, 12, -3} gives {8, 12}; an input with no positive entry gives an
        // empty array.
        return Arrays.stream(sizes).filter(s -> s > 0).distinct().sorted().toArray();
    }

    public boolean setupAutoSizeUniformPresetSizesConfiguration() {
        // Expects the array already cleaned, so its first and last entries are the smallest and
        // largest sizes.
        int n = autoSizeTextSizesInPx.length;
        hasPresetAutoSizeValues = n > 0;
        if (hasPresetAutoSizeValues) {
            autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
            autoSizeMinTextSizeInPx = autoSizeTextSizesInPx[0];
            autoSizeMaxTextSizeInPx = autoSizeTextSizesInPx[n - 1];
            // A step of -1 marks that the sizes come from the list, not from a step.
            autoSizeStepGranularityInPx = -1.0f;
        }
        return hasPresetAutoSizeValues;
    }

    public void validateAndSetAutoSizeTextTypeUniformConfiguration(float min, float max, float step) {
        // Rejects a non-positive min or step and a max not above min, leaving every field
        // unchanged; e.g. min 10 with max 10 throws.
        if (min <= 0.0f || max <= min || step <= 0.0f) {
            throw new IllegalArgumentException("Auto-size bounds invalid: min " + min + "px, max " + max + "px, step " + step + "px");
        }
        autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
        autoSizeMinTextSizeInPx = min;
        autoSizeMaxTextSizeInPx = max;
        autoSizeStepGranularityInPx = step;
        // Clearing the preset flag makes setupAutoSizeText rebuild the candidates from these
        // bounds.
        hasPresetAutoSizeValues = false;
    }

    /** Builds the candidate sizes from min, max and step unless presets are given. */
    public boolean setupAutoSizeText() {
        if (isAutoSizeEnabled() && !hasPresetAutoSizeValues) {
            // Example: min 10, max 20, step 3 gives floor(10/3)+1 = 4 candidates: 10, 13, 16, 19;
            // max itself is included only when the range is a whole number of steps.
            int count = (int) Math.floor((autoSizeMaxTextSizeInPx - autoSizeMinTextSizeInPx) / autoSizeStepGranularityInPx) + 1;
            int[] sizes = new int[count];
            for (int i = 0; i < count; i++) {
                sizes[i] = Math.round(autoSizeMinTextSizeInPx + i * autoSizeStepGranularityInPx);
            }
            // Cleaning drops duplicates that rounding creates, e.g. min 10 with step 0.4 rounds
            // both 10.0 and 10.4 to 10.
            autoSizeTextSizesInPx = cleanupAutoSizePresetSizes(sizes);
        }
        // Recomputed on every call; false when auto-size is off or no candidate survived, which
        // turns autoSizeText into a no-op.
        needsAutoSizeText = isAutoSizeEnabled() && autoSizeTextSizesInPx.length > 0;
        return needsAutoSizeText;
    }

    public void autoSizeText() {
        if (!isAutoSizeEnabled() || !needsAutoSizeText) {
            return;
        }
        // The content box takes its width from the measured width and its height from the laid-out
        // height, each less padding; before the first layout these are at most 0 and nothing is
        // fitted.
        int width = view.getMeasuredWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Binary search for the largest candidate that fits; the smallest one when none does.
        int low = 0;
        int high = autoSizeTextSizesInPx.length - 1;
        int best = 0;
        // Example: with candidates {10, 13, 16, 19}, where 16 fits and 19 does not, mid 1 fits
        // (low 2), mid 2 fits (low 3) and mid 3 fails (high 2), so best is 2 and 16 px is applied.
        while (low <= high) {
            int mid = (low + high) / 2;
            if (fits(autoSizeTextSizesInPx[mid], width, height)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        bestSizeIndex = best;
        setRawTextSize(autoSizeTextSizesInPx[best], TypedValue.COMPLEX_UNIT_PX);
    }

    private boolean fits(int size, int width, int height) {
        CharSequence text = view.getText();
        TransformationMethod method = view.getTransformationMethod();
        if (method != null) {
            // The transformation, such as all-caps, is applied so the measured text is what the
            // view shows.
            text = method.getTransformation(text, view);
        }
        // A copy of the view's paint keeps trial sizes off the real paint.
        TextPaint paint = new TextPaint(view.getPaint());
        paint.setTextSize(size);
        int maxLines = view.getMaxLines();
        // The layout copies the view's spacing, font padding, break and hyphenation settings so
        // the trial matches the real layout; -1 from getMaxLines means no line limit.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .setBreakStrategy(view.getBreakStrategy())
                .setHyphenationFrequency(view.getHyphenationFrequency())
                .setMaxLines(maxLines == -1 ? Integer.MAX_VALUE : maxLines)
                .build();
        // With a line limit, a size fails when the layout needs more lines or the last allowed
        // line ends before the text does, meaning the text would be cut.
        if (maxLines != -1 && (layout.getLineCount() > maxLines
                || layout.getLineEnd(layout.getLineCount() - 1) != text.length())) {
            return false;
        }
        // Otherwise a size fits when the whole layout height is within the content height.
        return layout.getHeight() <= height;
    }

    public boolean isAutoSizeEnabled() {
        return autoSizeTextType != TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    }

    /** Sets the paint's size without going through the view's setTextSize, then lays out again. */
    public void setRawTextSize(float size, int unit) {
        // applyDimension with COMPLEX_UNIT_PX returns the size unchanged, which is the unit
        // autoSizeText passes.
        float px = TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
        // An unchanged size returns early, so no relayout is started.
        if (px == view.getPaint().getTextSize()) {
            return;
        }
        view.getPaint().setTextSize(px);
        // Calls TextView's nullLayouts by reflection to drop layouts built with the old size
        // before the relayout.
        ReflectionUtils.invokeMethod(view, "nullLayouts", new Class[0], new Object[0], null);
        view.requestLayout();
        view.invalidate();
    }

    public int getAutoSizeMinTextSize() {
        // Rounds the px value, e.g. 15.6 gives 16; an unset -1 gives -1.
        return Math.round(autoSizeMinTextSizeInPx);
    }

    public int getAutoSizeMaxTextSize() {
        return Math.round(autoSizeMaxTextSizeInPx);
    }

    public int getAutoSizeStepGranularity() {
        return Math.round(autoSizeStepGranularityInPx);
    }

    public int[] getAutoSizeTextAvailableSizes() {
        // Returns the live field array, not a copy.
        return autoSizeTextSizesInPx;
    }

    public void setAutoSizeTextTypeUniformWithConfiguration(int min, int max, int step, int unit) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Units are converted to px first, e.g. 12 sp at a scaled density of 2 gives 24 px;
        // invalid bounds throw before any field changes.
        validateAndSetAutoSizeTextTypeUniformConfiguration(TypedValue.applyDimension(unit, min, metrics),
                TypedValue.applyDimension(unit, max, metrics), TypedValue.applyDimension(unit, step, metrics));
        // autoSizeText runs only when candidates exist.
        if (setupAutoSizeText()) {
            autoSizeText();
        }
    }

    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] sizes, int unit) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int[] px = new int[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            // Each size is converted and rounded before cleaning, so sizes that round to the same
            // px collapse into one.
            px[i] = Math.round(TypedValue.applyDimension(unit, sizes[i], metrics));
        }
        autoSizeTextSizesInPx = cleanupAutoSizePresetSizes(px);
        if (!setupAutoSizeUniformPresetSizesConfiguration()) {
            // The message lists the sizes as given, before conversion.
            throw new IllegalArgumentException("None of the preset sizes is valid: " + Arrays.toString(sizes));
        }
        if (setupAutoSizeText()) {
            autoSizeText();
        }
    }
}
