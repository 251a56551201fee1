/*
 * Character span that paints the text it covers with the owning edit text's fadeGradient shader;
 * the field is read at every draw, so a rebuilt shader shows on the next frame.
 */
package app.search.view;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class GradientTextSpan extends CharacterStyle implements UpdateAppearance
{
    public final SearchEditText searchEdit;

    public GradientTextSpan(SearchEditText searchEdit)
    {
        super();
        this.searchEdit = searchEdit;
    }

    @Override
    public void updateDrawState(TextPaint tp)
    {
        tp.setShader(searchEdit.fadeGradient);
    }
}
