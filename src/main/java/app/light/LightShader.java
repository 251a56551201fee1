/*
 * Base for runtime shaders whose source text is read from a raw resource and trimmed before it is
 * handed to RuntimeShader.
 */
package app.light;

import android.content.Context;
import android.graphics.RuntimeShader;

public abstract class LightShader extends RuntimeShader {
    public LightShader(Context context, int shaderResId) {
        super(app.util2.Intrinsics.readRawText(context, shaderResId).trim());
    }
}
