package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The look of a toolbar menu item, as VToolbarUtils reads it: -1 unknown; icon modes 0 black,
 * 1 blue, 2 blue with a stroke background, 3 white on a solid background; text modes 4 blue,
 * 5 with a stroke background, 6 with a solid background.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
public @interface MenuViewUIMode {
}
