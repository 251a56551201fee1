/*
 * Looks up android.os.SystemProperties once, when the class loads; the field stays null where that
 * class is absent.
 */
package app.systemutil;

public abstract class SystemPropertiesLoader {
    static {
        Class clazz = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            // 如果类不存在，clazz 将保持为 null
        }
        systemPropertiesClass = clazz;
    }

    public static final Class systemPropertiesClass;
}
