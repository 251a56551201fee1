package android.support.v4.app;

/**
 * The support-library Fragment that ARouter (arouter-api 1.5.2) names beside the platform one when
 * it builds a fragment route. The app is on androidx and an Android build's jetifier rewrites
 * that name; this Maven build has no jetifier, so the class is here to be named. No app fragment
 * is one.
 */
public class Fragment {
}
