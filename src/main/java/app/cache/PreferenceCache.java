/*
 * Binds annotated fields of a subclass to a private SharedPreferences file. The constructor picks
 * the file name; collectAnnotatedFields maps each CacheField key to a FieldEntry carrying a type
 * code (1 String, 2 boolean, 3 short, 4 int, 5 long, 6 float, 7 Set). getValue reads a key by that
 * code. buildEditor reads the live value of each field listed in pendingEdits, encrypts group-1
 * strings and stages each value through putValue; commit then writes that editor under lock.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.compat.StringLogHelper;
import app.log.DLog;
import sysprops.AppContexts;
import sysprops.Crypto;

public abstract class PreferenceCache {
    public final String fileName;
    /**
     * Stays null when getSharedPreferences throws in the constructor.
     */
    public SharedPreferences prefs;
    /**
     * Guards commit, so two threads never build and commit editors at the same time.
     */
    public final Object lock = new Object();
    /**
     * Maps a preference key to its FieldEntry; only these entries are written, and while it is
     * null commit writes nothing.
     */
    public HashMap pendingEdits;
    public boolean dirty = false;

    public PreferenceCache(Context context, String name) {
        Class clazz = this.getClass();
        String annotatedName = "";

        // walk up the hierarchy looking for a class-level file name
        while (true) {
            // The search starts at the concrete class and stops before PreferenceCache itself is
            // checked, so the nearest annotated class wins.
            if (clazz.isAnnotationPresent(PreferenceName.class)) {
                PreferenceName item = (PreferenceName) clazz.getAnnotation(PreferenceName.class);
                if (item != null) {
                    annotatedName = item.value();
                    break;
                }
            }

            clazz = clazz.getSuperclass();
            if (clazz == null || clazz == PreferenceCache.class) {
                break;
            }
        }

        // With annotation "cfg" and name "user", the annotated name, a dash and the given name are
        // joined; either part alone is used as is.
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(annotatedName)) {
                this.fileName = StringLogHelper.concatStrings3(annotatedName, "-", name);
            } else {
                this.fileName = name;
            }
        } else {
            this.fileName = annotatedName;
        }

        // Both the annotation and the argument left the name empty, so no file can be chosen.
        if (TextUtils.isEmpty(this.fileName)) {
            throw new IllegalAccessError("must set preference file name!!");
        } else {
            try {
                this.prefs = AppContexts.appContext(context).getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
            } catch (Exception exception) {
                DLog.error("Cache", "Cache getSharedPreferences exception: " + exception);
            }

        }
    }

    /**
     * The value must be the boxed class its code expects, or the cast throws ClassCastException.
     * Code 3 accepts any Number and stores it with putInt, so short fields are kept as ints. An
     * unknown code stages nothing.
     */
    public static void putValue(SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
            case 1:
                editor.putString(key, (String) value);
                break;
            case 2:
                editor.putBoolean(key, ((Boolean) value).booleanValue());
                break;
            case 3:
                editor.putInt(key, ((Number) value).intValue());
                break;
            case 4:
                editor.putInt(key, ((Integer) value).intValue());
                break;
            case 5:
                editor.putLong(key, ((Long) value).longValue());
                break;
            case 6:
                editor.putFloat(key, ((Float) value).floatValue());
                break;
            case 7:
                editor.putStringSet(key, (Set) value);
        }

    }

    /**
     * Builds and writes the editor synchronously on the calling thread.
     */
    public final void commit() {
        synchronized (lock) {
            SharedPreferences.Editor editor = buildEditor();
            if (editor != null) {
                editor.commit();
            }
        }

    }

    /**
     * Walks from the concrete class up to PreferenceCache, excluding it. Fields with an empty key
     * are skipped. A key repeated anywhere in the hierarchy throws IllegalArgumentException. Only
     * the exact primitive types, String, and fields declared as Set are accepted, so a field
     * declared as Integer or HashSet throws.
     */
    public final HashMap collectAnnotatedFields() {
        Class clazz = this.getClass();
        HashMap entries = new HashMap();

        while (clazz != null && clazz != PreferenceCache.class) {
            Field[] declaredFields = clazz.getDeclaredFields();
            int count = declaredFields.length;

            for (int index = 0; index < count; ++index) {
                Field field = declaredFields[index];
                if (field.isAnnotationPresent(CacheField.class)) {
                    CacheField cacheField = (CacheField) field.getAnnotation(CacheField.class);
                    String key = cacheField.value();
                    final int group = cacheField.group();
                    if (!TextUtils.isEmpty(key)) {
                        if (entries.containsKey(key)) {
                            throw new IllegalArgumentException(StringLogHelper.joinStrings3(" preference key: ", key, ", has exist!!"));
                        }

                        Class fieldType = field.getType();
                        int type;
                        if (fieldType == String.class) {
                            type = 1;
                        } else if (fieldType == Boolean.TYPE) {
                            type = 2;
                        } else if (fieldType == Short.TYPE) {
                            type = 3;
                        } else if (fieldType == Integer.TYPE) {
                            type = 4;
                        } else if (fieldType == Long.TYPE) {
                            type = 5;
                        } else if (fieldType == Float.TYPE) {
                            type = 6;
                        } else {
                            if (fieldType != Set.class) {
                                throw new IllegalArgumentException("Unsupported field type for: " + fieldType.getName());
                            }

                            type = 7;
                        }

                        entries.put(key, new FieldEntry(group, field, type));
                    }
                }
            }

            clazz = clazz.getSuperclass();
        }

        return entries;
    }

    /**
     * defValue must be boxed to match the code; code 3 needs an Integer default. An unknown code
     * returns null.
     */
    public final Object getValue(String key, int type, Object defValue) {
        SharedPreferences preferences = this.prefs;
        Object result;
        switch (type) {
            case 1:
                result = preferences.getString(key, (String) defValue);
                break;
            case 2:
                result = preferences.getBoolean(key, ((Boolean) defValue).booleanValue());
                break;
            case 3:
                result = preferences.getInt(key, ((Integer) defValue).intValue());
                break;
            case 4:
                try {
                    result = preferences.getInt(key, ((Integer) defValue).intValue());
                } catch (ClassCastException exception) {
                    if (DLog.logEnabled) {
                        DLog.write(4, "Cache", "read key: " + key + ", type: " + type, exception);
                    }

                    result = preferences.getLong(key, defValue instanceof Integer ? (long) ((Integer) defValue).intValue() : (defValue instanceof Long ? (Long) defValue : 0L));
                }
                break;
            case 5:
                try {
                    result = preferences.getLong(key, ((Long) defValue).longValue());
                } catch (ClassCastException exception) {
                    if (DLog.logEnabled) {
                        DLog.write(4, "Cache", "read key: " + key + ", type: " + type, exception);
                    }

                    result = preferences.getInt(key, defValue instanceof Long ? ((Long) defValue).intValue() : (defValue instanceof Integer ? ((Integer) defValue).intValue() : 0));
                }
                break;
            case 6:
                result = preferences.getFloat(key, ((Float) defValue).floatValue());
                break;
            case 7:
                result = preferences.getStringSet(key, (Set) defValue);
                break;
            default:
                result = null;
        }

        return result;
    }

    /**
     * Returns null when pendingEdits is null, so the caller skips the commit.
     */
    public final SharedPreferences.Editor buildEditor() {
        if (this.pendingEdits != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            Iterator iterator = this.pendingEdits.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                FieldEntry fieldEntry = (FieldEntry) entry.getValue();
                Field field = fieldEntry.field;
                Object value = null;
                try {
                    field.setAccessible(true);
                    // A failed reflective read leaves value null, and that null is still passed to
                    // putValue.
                    value = field.get(this);
                } catch (Throwable ignored) {
                }
                int type = fieldEntry.type;
                // string fields in group 1 are stored encrypted
                if (value != null && fieldEntry.group == 1 && type == 1) {
                    String encrypted;
                    try {
                        // An empty group-1 string is skipped, so no new value is staged for its
                        // key.
                        if (TextUtils.isEmpty((String) value)) {
                            continue;
                        }

                        String plain = (String) value;
                        try {
                            // Base64 flag 0 is DEFAULT encoding, which wraps long output with line
                            // breaks; if encryption fails, an empty string is stored in place of
                            // the plain text.
                            encrypted = Base64.encodeToString(Crypto.aesEncrypt(plain.getBytes()), 0);
                        } catch (Throwable exception) {
                            DLog.error("KeyStoreUtil", "aesEncryptToBase64 failed: " + exception);
                            encrypted = "";
                        }
                    } catch (Throwable exception) {
                        DLog.error("Cache", "config encrypt failed! field:" + fieldEntry.field.getName() + ", " + exception.getMessage());
                        continue;
                    }

                    value = encrypted;
                }

                putValue(editor, key, type, value);
            }

            return editor;
        } else {
            return null;
        }
    }
}
