/*
 * Runtime annotation marking a field for persistence under a preference key, with a group number.
 */
package app.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CacheField {
    String value() default "";

    int group() default 0;
}
