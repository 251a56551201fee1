/*
 * Supplies a fixed height in pixels: invoke converts 170dp using the application's display
 * density, and DEFAULT is one shared instance.
 */
package chat.message;

import com.vivo.evmevik.common.CommonApplication;

import f1.StringUtils;

public final class ItemHeightProvider extends O6.j_2 implements N6.a_2 {
    public static final ItemHeightProvider DEFAULT = new ItemHeightProvider(0);

    // 170dp converted to pixels
    @Override
    public final Object invoke() {
        // Adding 0.5 before the int cast rounds to nearest: density 2.75 gives 467.5 + 0.5 = 468.
        return (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 170.0F + 0.5F);
    }

    public ItemHeightProvider(int i) {
        super(i);
    }

}
