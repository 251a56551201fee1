/*
 * Robolectric test that FontSymbolHelper falls back to drawables. A request that carries a
 * drawable puts that same instance on the ImageView. A request that carries only a fallback
 * resource id gives a non-null result from createDrawable and a drawable on the view.
 */
package font;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Where the ROM has no symbol font, list arrows and search icons show the drawable they hand over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontSymbolHelperTest {
    @Test
    public void withoutTheSymbolFontTheViewShowsTheRequestsDrawable() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView arrow = new ImageView(app);
        ImageRequest request = new ImageRequest();
        Drawable given = new ColorDrawable(0xFF579CF8);
        request.drawable = given;
        FontSymbolHelper.getInstance().applyToView(arrow, request);
        // assertSame rather than assertEquals: the view must hold the very instance that was
        // given.
        assertSame(given, arrow.getDrawable());

        ImageView icon = new ImageView(app);
        ImageRequest byRes = new ImageRequest();
        byRes.fallbackResId = com.vivo.evmevik.R.drawable.clear;
        // createDrawable returns Object, so the test checks only that it is non-null, not its
        // type.
        Object made = FontSymbolHelper.getInstance().createDrawable(app, byRes);
        assertNotNull(made);
        FontSymbolHelper.getInstance().applyToView(icon, byRes);
        assertNotNull(icon.getDrawable());
    }
}
