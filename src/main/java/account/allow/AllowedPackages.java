/*
 * Collections.emptySet is immutable, so adding to packages throws UnsupportedOperationException
 * and every contains check on it returns false.
 */
package account.allow;

import java.util.Collections;
import java.util.Set;

/**
 * Packages for which the account SDK fetches the account data ahead at init (AccountHelper.initSdk).
 * The code names none, so no package prefetches; the data is read when first asked for.
 */
public final class AllowedPackages {
    public static final Set<String> packages = Collections.emptySet();

    private AllowedPackages() {}
}
