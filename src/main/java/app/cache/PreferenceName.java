/*
 * Runtime annotation giving a PreferenceCache subclass its preferences file name.
 */
package app.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceName {
    String value() default "";
}
