package C0;

import com.vivo.modelsdk.common.interfaces.IIdentifier;

/**
 * Stand-in for the account SDK's registry of the callback through which it asks the app for the
 * device identifiers (the maker's library, not in the tree). The app registers its callback at
 * start-up; the SDK is not in the build, so nothing reads it here.
 */
public final class IdentifierCallbackHolder {
    public static volatile IdentifierCallbackHolder instance;

    public IIdentifier callback;

    public IdentifierCallbackHolder(int kind) {
    }
}
