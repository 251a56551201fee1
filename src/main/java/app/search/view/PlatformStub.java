/*
 * Abstract holder with one static int accessor that never returns normally, so no caller can
 * obtain a value from it.
 */
package app.search.view;

public abstract class PlatformStub
{
    // 始终抛出 NullPointerException
    public static int getDefaultValue()
    {
        throw null;
    }
}
