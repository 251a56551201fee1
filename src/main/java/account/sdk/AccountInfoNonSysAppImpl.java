package account.sdk;

import collections.CallbackWrapper;

import errors.ErrorType;
import errors.ErrorTypeImpl;
import errors.ErrorTypeWrapper;

import loading.DataLoader;
import loading.DataLoaderFactory;
import loading.DelegatingDataLoader;
import loading.LoaderRegistry;
import loading.WebUrl;

import types.KotlinType;
import types.TypeConstructor;

import checker.DownloadProgressCallback;

import encoding.EncodingOptions;
import app.option.TypeHandler;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.graphics.RectF;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.gson.internal.ObjectConstructor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import tabs.AnimationConfigHolder;
import tabs.TabContentView;

import camera.CaptureConfig;

import logging.LogHelper;

import app.compat2.DensityUtils;

import storage.StorageHelper;

import kotlin.jvm.internal.Intrinsics;
import support.TaskArgs;

import app.ui.AppContext;

import kotlinx.coroutines.B_2;

import config.ConfigItem;

import metadata.EffectKind;
import metadata.NameKind;
import metadata.VisibilityKind;

import jvmmetadata.ClassIdMode;

import protolite.NumberedEnum;
import protolite.NumberedEnumMap;

import buffer.BufferWriter;

import delay.DelayedRunnable;

import model.TaskResult;

import hooks.ResultCallback;

import b1config.ConfigLoader;

import session.SessionHolder;

import net.HttpConnection;

import account3.AccountInfoProvider;

/**
 * One class serves many interfaces; the variant field picks the behavior of findValue, construct
 * and build.
 */
public class AccountInfoNonSysAppImpl implements AccountInfoProvider, SessionHolder, TypeHandler, DataLoaderFactory, ResultCallback, ConfigLoader, ObjectConstructor, DelayedRunnable, NumberedEnumMap {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile AccountInfoNonSysAppImpl instance;
    public int variant;

    public AccountInfoNonSysAppImpl() {
        // Default variant is 24, which matches no case in findValue, construct or build, so each
        // falls to its default branch.
        this(24);
    }

    public AccountInfoNonSysAppImpl(int variant) {
        this.variant = variant;
    }

    // Only the listed variants are kept; any other value falls back to variant 1.
    public AccountInfoNonSysAppImpl(int variant, int ignored) {
        switch (variant) {
            case 4:
            case 5:
            case 15:
            case 21:
            case 23:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                this.variant = variant;
                break;
            default:
                this.variant = 1;
                break;
        }
    }

    /**
     * Always throws IllegalArgumentException naming the null parameter; index picks both the
     * parameter name and the method name in the message, e.g. 5 gives "subtype" of assertSubtype.
     */
    public static void throwNullArgument(int index) {
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 4:
                args[0] = "b";
                break;
            case 2:
            case 7:
                args[0] = "typeCheckingProcedure";
                break;
            case 5:
            case 10:
                args[0] = "subtype";
                break;
            case 6:
            case 11:
                args[0] = "supertype";
                break;
            case 8:
                args[0] = "type";
                break;
            case 9:
                args[0] = "typeProjection";
                break;
            default:
                args[0] = "a";
                break;
        }
        args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl";
        switch (index) {
            case 3:
            case 4:
                args[2] = "assertEqualTypeConstructors";
                break;
            case 5:
            case 6:
            case 7:
                args[2] = "assertSubtype";
                break;
            case 8:
            case 9:
                args[2] = "capture";
                break;
            case 10:
            case 11:
                args[2] = "noCorrespondingSupertype";
                break;
            default:
                args[2] = "assertEqualTypes";
                break;
        }
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Lazy singleton with double-checked locking; the instance uses variant 0, so findValue maps
     * numbers to EffectKind values.
     */
    public static AccountInfoNonSysAppImpl getInstance() {
        if (instance == null) {
            synchronized (AccountInfoNonSysAppImpl.class) {
                if (instance == null) {
                    instance = new AccountInfoNonSysAppImpl(0);
                }
            }
        }
        return instance;
    }

    public static final File createPictureFile() {
        int captureState = CaptureConfig.state;
        StringBuilder builder = new StringBuilder();
        String path = StorageHelper.getPictureDirectory();
        // Throws if the storage helper returns null, before any file work.
        Intrinsics.checkNotNullExpressionValue(path, "path");
        File dir = new File(path);
        // If the directory is missing and cannot be created, the path becomes empty and the file
        // name lands right after the separator.
        if (!dir.exists() && !dir.mkdirs()) {
            LogHelper.error("FileUtils", "Create dir error");
            path = "";
        }
        String fullPath = builder.append(path).append(File.separator).append(StorageHelper.createFileName() + ".jpg").toString();
        return new File(fullPath);
    }

    public static boolean isSubtype(KotlinType subtype, KotlinType supertype, DownloadProgressCallback checker) {
        if (subtype == null) {
            // throwNullArgument always throws; the following throw null only tells the compiler
            // this branch ends.
            throwNullArgument(0);
            throw null;
        }
        if (supertype == null) {
            throwNullArgument(1);
            throw null;
        }
        if (checker == null) {
            throwNullArgument(2);
            throw null;
        }
        return checker.isSubtypeOf(subtype, supertype);
    }

    public static RectF getIndicatorBounds(AnimationConfigHolder config, View view, float scale) {
        if (view == null) {
            return new RectF();
        }
        // Only tab views not in full-width mode get a content-sized box; other views use their
        // full bounds.
        if (!config.fullWidth && view instanceof TabContentView) {
            TabContentView tabView = (TabContentView) view;
            int contentWidth = tabView.getContentWidth();
            // A negative scale skips scaling; otherwise the width is rescaled by scale and divided
            // by the content view's own scaleX, e.g. 100 * 0.5 / 1.0 gives 50.
            if (!(scale < 0.0F)) {
                View contentView = tabView.contentView;
                contentWidth = (int) (contentWidth * scale / (contentView != null ? contentView.getScaleX() : 1.0F));
            }
            int contentHeight = tabView.getContentHeight();
            // The indicator is at least 24 dp wide even for narrow content.
            int minWidth = DensityUtils.dpToPx(24);
            int width = contentWidth < minWidth ? minWidth : contentWidth;
            int left = tabView.getLeft();
            int centerX = (tabView.getRight() + left) / 2;
            int top = tabView.getTop();
            int centerY = (tabView.getBottom() + top) / 2;
            // Box is centered on the tab: width 60 with center 150 spans 120 to 180; the height
            // follows the content height around the vertical center.
            int halfWidth = width / 2;
            int contentTop = centerY - contentHeight / 2;
            int contentBottom = contentHeight / 2 + centerY;
            return new RectF(centerX - halfWidth, contentTop, halfWidth + centerX, contentBottom);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public static ErrorType createErrorType(Collection types, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(types, "types");
        Iterable iterable = types;
        ArrayList list = new ArrayList<>(CallbackWrapper.collectionSizeOrDefault(iterable));
        for (KotlinType type : (Iterable<KotlinType>) iterable) {
            list.add(type.getScope());
        }
        ErrorTypeImpl chained = new ErrorTypeImpl(message, list);
        // One or no types give the plain error type; more than one are wrapped.
        if (types.size() <= 1) {
            return chained;
        }
        return new ErrorTypeWrapper(chained);
    }

    public static HttpConnection openGetConnection(String url) throws IOException {
        // Throws ClassCastException for non-HTTP URLs; connect runs at once, so network errors
        // surface here as IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpConnection(connection);
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public boolean encode(Object data, File file, EncodingOptions options) {
        ByteBuffer buffer = (ByteBuffer) data;
        boolean written;
        try {
            // A write failure is reported as false, not thrown; it is logged only when debug
            // logging for ByteBufferEncoder is on.
            BufferWriter.writeToFile(buffer, file);
            written = true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            written = false;
        }
        return written;
    }

    public void putIfNotEmpty(String key, String value, Map map) {
        // Entries with a null or empty key or value are skipped rather than stored.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put("" + key, value);
        }
    }

    @Override
    public void onFailure(Throwable error) {
    }

    public void putConfigItem(Map map, ConfigItem item) {
        if (item != null) {
            String value = item.value;
            putIfNotEmpty(item.key, value, map);
        }
    }

    // Maps a wire number to the enum value of the current variant; unknown numbers give null.
    @Override // protolite.NumberedEnumMap
    public NumberedEnum findValue(int number) {
        int variant = this.variant;
        NumberedEnum value = null;
        switch (variant) {
            case 0:
                if (number != 0) {
                    if (number != 1) {
                        if (number == 2) {
                            value = EffectKind.RETURNS_NOT_NULL;
                        }
                    } else {
                        value = EffectKind.CALLS;
                    }
                } else {
                    value = EffectKind.RETURNS_CONSTANT;
                }
                return value;
            case 1:
                if (number != 0) {
                    if (number != 1) {
                        if (number == 2) {
                            value = NameKind.LOCAL;
                        }
                    } else {
                        value = NameKind.PACKAGE;
                    }
                } else {
                    value = NameKind.CLASS;
                }
                return value;
            case 2:
                if (number != 0) {
                    if (number != 1) {
                        if (number != 2) {
                            if (number != 3) {
                                if (number != 4) {
                                    if (number == 5) {
                                        value = VisibilityKind.LOCAL;
                                    }
                                } else {
                                    value = VisibilityKind.PRIVATE_TO_THIS;
                                }
                            } else {
                                value = VisibilityKind.PUBLIC;
                            }
                        } else {
                            value = VisibilityKind.PROTECTED;
                        }
                    } else {
                        value = VisibilityKind.PRIVATE;
                    }
                } else {
                    value = VisibilityKind.INTERNAL;
                }
                return value;
            default:
                if (number != 0) {
                    if (number != 1) {
                        if (number == 2) {
                            value = ClassIdMode.DESC_TO_CLASS_ID;
                        }
                    } else {
                        value = ClassIdMode.INTERNAL_TO_CLASS_ID;
                    }
                } else {
                    value = ClassIdMode.NONE;
                }
                return value;
        }
    }

    @Override // accountapi.AccountInfoProvider
    public boolean isLogin() {
        // Builds a new SysAppAccountInfo for each call; logged in means the account bundle has an
        // openid key.
        return new SysAppAccountInfo(AppContext.getApplication()).getAccountInfo().containsKey("openid");
    }

    public boolean typeConstructorsEqual(TypeConstructor first, TypeConstructor second) {
        if (first == null) {
            throwNullArgument(3);
            throw null;
        }
        if (second == null) {
            throwNullArgument(4);
            throw null;
        }
        return first.equals(second);
    }

    @Override // accountapi.AccountInfoProvider
    public void login(String source, String reason, String extra, Activity activity) {
        SysAppAccountInfo.getInstance().login(source, reason, extra, activity);
    }

    @Override // accountapi.AccountInfoProvider
    public void removeAccount() {
    }

    @Override // accountapi.AccountInfoProvider
    public String getUserName(boolean isFlag) {
        DensityUtils.logVerbose("AccountInfoNonSysAppImpl", " ------ getUserName ------ ");
        // The key name depends on B_2.n(): "userName" when true, "name" otherwise.
        return getAccountInfo(!B_2.n() ? "name" : "userName");
    }

    @Override // accountapi.AccountInfoProvider
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override // accountapi.AccountInfoProvider
    public String getEmail(boolean isFlag) {
        String email = getAccountInfo("email");
        if (!isFlag) {
            return email;
        }
        // With isFlag set, the encrypted email is preferred and the masked plain email is the
        // fallback when it is empty.
        String encryptedEmail = getAccountInfo("encryptEmail");
        return TextUtils.isEmpty(encryptedEmail) ? DensityUtils.maskEmail(email) : encryptedEmail;
    }

    @Override // accountapi.AccountInfoProvider
    public String getPhonenum(boolean isFlag) {
        DensityUtils.logVerbose("AccountInfoNonSysAppImpl", " ------ getPhonenum ------ ");
        String phone = getAccountInfo("phonenum");
        if (!isFlag) {
            return phone;
        }
        // The encrypted phone key depends on B_2.n(); if that value is empty the masked plain
        // number is returned.
        String encryptedPhone = getAccountInfo(B_2.n() ? "encryptPhonenum" : "encryptPhone");
        return TextUtils.isEmpty(encryptedPhone) ? DensityUtils.maskPhone(phone) : encryptedPhone;
    }

    @Override // accountapi.AccountInfoProvider
    public String getvivoToken() {
        String token = getAccountInfo("vivotoken");
        // Tries "vivotoken" first, then "vivoToken", since either key spelling may hold the token.
        return !TextUtils.isEmpty(token) ? token : getAccountInfo("vivoToken");
    }

    @Override // accountapi.AccountInfoProvider
    public String getvivoTokenNew() {
        return getAccountInfo("vivotoken");
    }

    /**
     * Reads a fresh account bundle on every call; a missing key gives null.
     */
    public String getAccountInfo(String str) {
        DensityUtils.logInfo("AccountInfoNonSysAppImpl", "getAccountInfo key: ".concat(str));
        SysAppAccountInfo sysAppAccountInfo = new SysAppAccountInfo(AppContext.getApplication());
        BaseBundle accountInfo = sysAppAccountInfo.getAccountInfo();
        if (!accountInfo.containsKey(str)) {
            return null;
        }
        return accountInfo.getString(str);
    }

    public KeyListener getKeyListener(KeyListener listener) {
        return listener;
    }

    @Override // delay.DelayedRunnable
    public TaskResult create(int id, TaskArgs args) {
        return null;
    }

    public Signature[] getSigningSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is not installed.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public InputConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
        return connection;
    }

    public void setEnabled(boolean enabled) {
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Variant 16 builds an ArrayDeque; every other variant builds an insertion-ordered
        // LinkedHashMap.
        switch (variant) {
            case 16:
                return new ArrayDeque<>();
            default:
                return new LinkedHashMap<>();
        }
    }

    @Override // loading.DataLoaderFactory
    public DataLoader build(LoaderRegistry registry) {
        // Variant 10 loads Uri as AssetFileDescriptor; every other variant loads WebUrl as
        // InputStream, with a different second argument.
        switch (variant) {
            case 10:
                return new DelegatingDataLoader(registry.create(Uri.class, AssetFileDescriptor.class), 0);
            default:
                return new DelegatingDataLoader(registry.create(WebUrl.class, InputStream.class), 1);
        }
    }
}
