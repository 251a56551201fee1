package android.support.v4.app;

/**
 * The support-library Fragment that ARouter (arouter-api 1.5.2) tests a fragment route's new
 * instance against before handing it the route's extras. The app's fragments are androidx ones and
 * an Android build's jetifier rewrites that name to androidx's; this Maven build has no jetifier, so
 * only the class is here for the test to find (no app fragment is one).
 */
public class Fragment {
    public void setArguments(android.os.Bundle args) {
    }
}
