/*
 * Each onChange reads the current value of the one setting its kind selects and writes it straight
 * into the owner. For kinds 3 and -1, the fields "context", "isOpen" and "enabled" are found by
 * name through reflection, up the owner's class chain. A missing or inaccessible field makes the
 * change do nothing.
 */
package observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;

import ui.fontweight.FontWeightManager;

/**
 * Watches a system setting for its owner and writes the new value into it:
 * <ul>
 * <li>kind 4: the bold-font switch, into a font-weight manager;</li>
 * <li>kind 3: the high-text-contrast switch, into its manager's isOpen;</li>
 * <li>without a kind: the user-experience plan switch, into its monitor's enabled.</li>
 * </ul>
 * The owners of kinds 3 and the plain one are reached through their fields.
 */
public final class FontWeightObserver extends ContentObserver {
    public final Object owner;
    public final int kind;

    public FontWeightObserver(Object owner, Handler handler, int kind) {
        super(handler);
        this.owner = owner;
        this.kind = kind;
    }

    public FontWeightObserver(Object owner) {
        // This short form watches on the main thread and takes kind -1, the user-experience plan
        // branch.
        this(owner, new Handler(Looper.getMainLooper()), -1);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Kind 4 with an owner of any other type, or a manager without a context, does nothing.
        if (kind == 4 && owner instanceof FontWeightManager) {
            FontWeightManager manager = (FontWeightManager) owner;
            if (manager.context != null) {
                manager.boldFontWeightOpen = FontWeightManager.readBoldFontWeight(manager.context);
            }
        } else if (kind == 3) {
            // A missing context field skips the update. The setting counts as on only when it
            // reads exactly 1, and an absent setting reads as 0, so off.
            Context context = (Context) field("context");
            if (context != null) {
                set("isOpen", Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1);
            }
        } else if (kind == -1) {
            Context context = (Context) field("context");
            if (context != null) {
                set("enabled", Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0) == 1);
            }
        }
    }

    /**
     * Walks from the owner's class up through its superclasses and returns the first declared
     * field with that name, made accessible; a null owner or no match gives null.
     */
    private Field find(String name) {
        for (Class<?> c = owner == null ? null : owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private Object field(String name) {
        Field f = find(name);
        try {
            Object v = f == null ? null : f.get(owner);
            // Only a Context value is returned; anything else, null included, becomes null, so the
            // caller skips the update.
            return v instanceof Context ? v : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private void set(String name, boolean value) {
        Field f = find(name);
        try {
            if (f != null) {
                f.setBoolean(owner, value);
            }
        } catch (IllegalAccessException ignored) {
        }
    }
}
