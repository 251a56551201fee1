/*
 * Static helpers for starting other activities, reading the app version and opening the newest
 * media item. Each activity-result launch goes through launchContract. It registers a single-use
 * launcher on the activity's result registry under a key that no earlier call used, adds a
 * lifecycle observer and launches at once. The result adapter receives the launcher through a
 * shared holder that is filled only after registration. The version and image helpers rethrow any
 * throwable unchanged and do not wrap it.
 */
package app.util;

import core.CommonAppCompanion;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.callback.ResultCallbackAdapter;
import app.compat.StringLogHelper;
import app.ui.AppContext;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.utils.PackageUtils$startContractForResult$observer$1;
import com.vivo.evmevik.main.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

public abstract class PackageUtils {
    /**
     * Shared by every launch, so registry keys run activity_rq_for_result#0, #1, and so on, and no
     * key repeats within the process.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger();
    public static final Uri filesUri;
    public static final Uri imagesUri;

    static {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        filesUri = contentUri;
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(externalContentUri, "EXTERNAL_CONTENT_URI");
        imagesUri = externalContentUri;
    }

    /** The package that opens a scanned web address: the default browser. */
    public static String getScanPackageName(Context context) {
        return app.collection.CollectionUtils.getDefaultBrowserPackage(context);
    }

    public static String getAppVersionName() {
        try {
            String str;
            CommonAppCompanion companion = CommonApplication.Companion;
            companion.getClass();
            // Flag 0 asks for no extra package details. A null versionName becomes the empty
            // string, and a failed lookup is rethrown as it is.
            String versionName = AppContext.getApplication2().getPackageManager().getPackageInfo(AppContext.getApplication2().getPackageName(), 0).versionName;
            if (versionName != null) {
                str = versionName;
            } else {
                str = "";
            }
            return str;
        } catch (Throwable e2) {
            throw rethrowUnchecked(e2);
        }
    }

    public static void openLatestImage(final FragmentActivity activity) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri uri = null;
            Cursor cursor = null;
            try {
                // Passes "0,5" as a limit parameter to the provider. With the descending _id
                // order, the first row returned is the most recently added entry.
                Uri freshUri = filesUri.buildUpon().appendQueryParameter("limit", "0,5").build();
                ContentResolver contentResolver = activity.getContentResolver();
                if (contentResolver != null) {
                    // In MediaStore, media types 1 and 3 are images and videos, so only those rows
                    // of the files table are considered.
                    cursor = contentResolver.query(freshUri, new String[]{"_id", "_data", "mime_type"}, "media_type in (1, 3)", null, " _id DESC");
                }
                if (cursor != null && cursor.moveToNext()) {
                    // Column 0 is _id. The id is appended to the images collection URI, so the
                    // viewer is opened through that collection.
                    int n = cursor.getInt(0);
                    uri = imagesUri.buildUpon().appendPath(String.valueOf(n)).build();
                }
            } catch (Exception e) {
                // A failed query is only logged. The uri stays null, so nothing is launched.
                VisionLog.error("PackageUtils", "getNewestImageFileUri: e= " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // With no resolver, no rows or a failed query, the method returns without starting
            // anything. A failure in startActivity itself is rethrown.
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
                Bundle bundle = new Bundle();
                bundle.putString("view_src", "");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } catch (Throwable e2) {
            throw rethrowUnchecked(e2);
        }
    }

    /**
     * Returns false and logs the exception when the start throws, for example when no activity
     * handles the intent. It does not propagate the exception.
     */
    public static boolean startActivitySafely(MainActivity activity, Intent intent) {
        boolean b;
        try {
            activity.startActivity(intent);
            b = true;
        } catch (Exception e1) {
            StringLogHelper.logExceptionMessage("openApp ex:", e1, "PackageUtils");
            b = false;
        }

        return b;
    }

    /**
     * A null activity returns true without launching anything. False comes only from an exception
     * during registration or launch. The callback is wrapped so it receives the
     * StartActivityForResult outcome.
     */
    public static boolean startActivityWithCallback(FragmentActivity activity, Intent intent, final kotlin.jvm.functions.Function1 callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        boolean b = true;
        if (activity != null) {
            try {
                launchContract(activity, new ActivityResultContracts.StartActivityForResult(), intent, new InsetsAndResultAdapter(callback));
            } catch (Exception e2) {
                StringLogHelper.logExceptionMessage("openApp ex:", e2, "PackageUtils");
                b = false;
            }
        }

        return b;
    }

    public static boolean startActivityForResult(FragmentActivity activity, Intent intent, final kotlin.jvm.functions.Function1 callback) {
        // Same behaviour as startActivityWithCallback, under another name.
        return startActivityWithCallback(activity, intent, callback);
    }

    /**
     * Unlike the intent helpers, this requires a non-null activity. A failure is only logged and
     * not reported back to the caller.
     */
    public static void startContractForResult(FragmentActivity activity, ActivityResultContract contract, Object input, ActivityResultCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        try {
            launchContract(activity, contract, input, callback);
        } catch (Exception e) {
            StringLogHelper.logExceptionMessage("startContractForResult error: ", e, "PackageUtils");
        }
    }

    private static void launchContract(FragmentActivity activity, ActivityResultContract contract, Object input, ActivityResultCallback callback) {
        // getAndIncrement makes each key distinct, so a new launcher never replaces one still
        // waiting for its result.
        String key = "activity_rq_for_result#" + requestCounter.getAndIncrement();
        ActivityResultRegistry activityResultRegistry = activity.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(activityResultRegistry, "getActivityResultRegistry(...)");
        // The observer and the adapter are built before the launcher exists. This holder is how
        // they reach it once it is assigned below.
        Ref.ObjectRef actionHolder = new Ref.ObjectRef();
        PackageUtils$startContractForResult$observer$1 observer = new PackageUtils$startContractForResult$observer$1(actionHolder, activity);
        // The observer is added before registering, so it is already attached when the launcher is
        // created and launched.
        activity.getLifecycle().addObserver(observer);
        ActivityResultLauncher launcher = activityResultRegistry.register(key, contract, new ResultCallbackAdapter(actionHolder, activity, observer, callback, 2));
        actionHolder.element = launcher;
        // Launches immediately with the caller's input. The result arrives later through the
        // adapter.
        launcher.launch(input);
    }

    // Lets checked exceptions pass without being declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable throwable) throws T {
        // Never returns normally. The RuntimeException return type lets callers write throw
        // rethrowUnchecked(e), so every path ends in a throw.
        throw (T) throwable;
    }
}
