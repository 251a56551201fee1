package upgradesdk;

/**
 * Stand-in for the entry class of the maker's overseas theme SDK. The upgrade SDK only checks
 * that the class loads (and only on overseas builds) before it applies the SDK's theme overlay.
 */
public final class UpgradeSdkEntry {
    private UpgradeSdkEntry() {
    }
}
