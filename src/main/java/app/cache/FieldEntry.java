/*
 * Holds one annotated field's reflection handle, its group and type code, plus a value slot that
 * starts null.
 */
package app.cache;

import java.lang.reflect.Field;

public final class FieldEntry {
    public final int group;
    public final Field field;
    public final int type;
    public Object value;

    public FieldEntry(int group, Field field, int type) {
        this.group = group;
        this.field = field;
        this.type = type;
        this.value = null;
    }
}
