/*
 * Non-instantiable holder of one constant long, which callers compare stored values against.
 */
package sdk;

/** The reporting SDK's version code, stored with its preferences to tell upgrades apart. */
public final class SdkVersionHolder {
    public static final long sdkVersion = 3000L;

    private SdkVersionHolder() {
    }
}
