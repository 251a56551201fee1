/*
 * Holds the fully qualified annotation name that PlatformDependentFilter looks for on functions.
 */
package classscope;

import transform.PackageFqName;

public abstract class PlatformDependentNames {
    public static final PackageFqName PLATFORM_DEPENDENT_FQ_NAME = new PackageFqName("kotlin.internal.PlatformDependent");
}
