package app.export;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Path;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.app.Q_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.l1_2;
import androidx.appcompat.widget.q_2;
import androidx.appcompat.widget.w1_2;

import app.loader.BridgeLoader;
import app.loader.CameraState;
import app.event.IdGenerator;
import app.loader.Loader;
import app.loader.ModelLoaderRegistry;

import app.concurrent.ViewBridge;

import bytes.ByteSequence;
import bytes.DialogFlags;

import app.option.Options2;

import com.google.gson.internal.n_2;
import com.torviria.core.utils.j_2;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientParentEffect;

import app.evmevik.InsetsConfig;

import download.DownloadStateHolder;

import fonts.FontEntry;

import gradient.GradientEffects;

import graphics.AppLog;
import graphics.InsetValues;

import insets.InsetsListener;
import insets.InsetsSnapshot;
import insets.InsetsSnapshotImpl;

import app.util.CallbackWrapper;
import ui.MenuBuilder;

import app.http.ByteArrayPool;

import app.privacy.BasePrivacyComplianceView;

import app.ambientlight.EffectDrawable;

import strings.StringUtils;

import text.Texts;

import toolbar.ToolbarMenuListener;

import utils.MeasureHolder;
import utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Which methods work depends on the constructor used: each method casts target to the type that
 * its kind stores. Other methods throw ClassCastException.
 */
public final class AccessibilityDelegate implements w1_2, CallbackWrapper, AppLog, inputcontent.ConfigLoader, IdGenerator, app.option.TypeHandler, n_2, DownloadStateHolder, InsetsListener, app.lighteffect.AnimationEndListener, app.lighteffect.FloatUpdateListener {

    public int kind;

    public final Object target;

    public AccessibilityDelegate() {
        this(22);
    }

    // The kind decides which container backs this instance.
    public AccessibilityDelegate(int kind) {
        this.kind = kind;
        // 8 gives ArrayDeque, 9 ViewBridge, 21 HashSet and 22 (the no-arg constructor) Stack.
        // Every other kind gives ArrayList.
        if (kind != 8) {
            if (kind != 9) {
                if (kind != 21) {
                    if (kind != 22) {
                        target = new ArrayList<>();
                        return;
                    }
                    target = new Stack<>();
                    return;
                }
                target = new HashSet<>();
                return;
            }
            target = new ViewBridge(7, this);
            return;
        }
        target = new ArrayDeque<>();
    }

    public AccessibilityDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public AccessibilityDelegate(CameraState cameraState) {
        kind = 18;
        Object[] values = (Object[]) cameraState.values;
        // The array is copied, so later writes to cameraState.values are not seen here. The
        // elements themselves are shared.
        this.target = Arrays.copyOf(values, values.length);
    }

    public AccessibilityDelegate(Object contentInfo) {
        kind = 5;
        target = (InputContentInfo) contentInfo;
    }

    public AccessibilityDelegate(byte[] data, int limit) {
        kind = 11;
        // Big-endian view of data ending at limit. Position stays 0, so remaining() equals limit.
        target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }

    public static String buildCacheName(String str, ExportFormat exportFormat, boolean z) {
        StringBuilder sb = new StringBuilder("lottie_cache_");
        sb.append(str.replaceAll("\\W+", ""));
        String str2 = exportFormat.extension;
        if (z) {
            str2 = ".temp".concat(str2);
        }
        sb.append(str2);
        return sb.toString();
    }

    public static void instantiateGlideModule(String str) {
        Class<?> cls;
        Object newInstance;
        try {
            cls = Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        try {
            // getDeclaredConstructor also finds a non-public no-arg constructor, but calling a
            // private one raises IllegalAccessException.
            newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (InstantiationException e2) {
            throwInstantiationFailure(cls, e2);
            // throwInstantiationFailure always throws. The throw null only tells the compiler that
            // this branch ends.
            throw null;
        } catch (NoSuchMethodException e3) {
            throwInstantiationFailure(cls, e3);
            throw null;
        } catch (InvocationTargetException e4) {
            throwInstantiationFailure(cls, e4);
            throw null;
        } catch (IllegalAccessException e5) {
            throwInstantiationFailure(cls, e5);
            throw null;
        }
        throw new RuntimeException(StringUtils.concat("Expected instanceof GlideModule, but found: ", newInstance));
    }

    /**
     * Never returns. Its void type is why callers follow it with a throw.
     */
    public static void throwInstantiationFailure(Class cls, ReflectiveOperationException exc) {
        throw new RuntimeException(l1_2.o("Unable to instantiate GlideModule implementation for ", cls), exc);
    }

    @Override
    public final void onUpdate(float f) {
        ((lighteffect.BlurShaderEffect) this.target).progress = f;
        ((lighteffect.BlurShaderEffect) this.target).getClass();
        ((lighteffect.BlurShaderEffect) this.target).getClass();
        ((lighteffect.BlurShaderEffect) this.target).shader.applyAlpha(0.0f - 0.0f * f);
        app.flow.GradientEffect shader = ((lighteffect.BlurShaderEffect) this.target).shader;
        // getClass() throws NullPointerException here if shader is null, before it is passed on.
        shader.getClass();
        GradientEffects.setDiffusionProgress(shader, f);
    }

    @Override
    public final ClipDescription getDescription() {
        return ((InputContentInfo) this.target).getDescription();
    }

    @Override
    public final boolean b(MenuBuilder menuBuilder, MenuItem menuItem) {
        q_2 clickListener = ((ActionMenuView) this.target).A;
        if (clickListener != null) {
            ToolbarMenuListener menuListener = (ToolbarMenuListener) clickListener;
            Iterator it = ((Toolbar) menuListener.toolbar).P.providers.iterator();
            if (it.hasNext()) {
                l1_2.v(it.next());
                throw null;
            }
            w1_2 toolbarListener = ((Toolbar) menuListener.toolbar).R_3;
            // Returns true only when the toolbar's listener reports that it handled the item.
            // Otherwise the click stays unconsumed.
            if (toolbarListener != null && ((Q_2) ((AccessibilityDelegate) toolbarListener).target).b.onMenuItemSelected(0, menuItem)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Uri getContentUri() {
        return ((InputContentInfo) this.target).getContentUri();
    }

    @Override
    public final boolean encode(Object obj, File file, Options2 options2) {
        boolean z;
        InputStream inputStream = (InputStream) obj;
        // A 64 KiB buffer is borrowed from the pool and returned on every path, including
        // failures.
        byte[] bArr = (byte[]) ((ByteArrayPool) this.target).get(65536, byte[].class);
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
                while (true) {
                    // The input stream is never closed here; the caller keeps ownership of it.
                    int read = inputStream.read(bArr);
                    if (read != -1) {
                        outputStream.write(bArr, 0, read);
                    } else {
                        outputStream.close();
                        try {
                            outputStream.close();
                        } catch (IOException unused3) {
                        }
                        ((ByteArrayPool) this.target).put(bArr);
                        z = true;
                        break;
                    }
                }
            } catch (IOException e) {
                // An IOException is logged at debug level only when the tag allows it, and it
                // yields false. Any other throwable is rethrown after cleanup.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
                z = false;
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException unused) {
                    }
                }
                ((ByteArrayPool) this.target).put(bArr);
            }
            return z;
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused2) {
                }
            }
            ((ByteArrayPool) this.target).put(bArr);
            throw th;
        }
    }

    @Override
    public final void requestPermission() {
        ((InputContentInfo) this.target).requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return ((InputContentInfo) this.target).getLinkUri();
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        CallbackWrapper callbackWrapper = ((ActionMenuView) this.target).v;
        if (callbackWrapper != null) {
            callbackWrapper.onMenuModeChange(menuBuilder);
        }
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        // The bottom insets of the navigation bars and system bars are stored on the view. The
        // insets are returned unchanged, so nothing is consumed.
        InsetsSnapshotImpl impl = insets.impl;
        InsetValues navigationBars = impl.getInsets(2);
        InsetValues systemBars = impl.getInsets(7);
        BasePrivacyComplianceView complianceView = (BasePrivacyComplianceView) this.target;
        complianceView.realNavigationBarHeight = navigationBars.bottom;
        complianceView.systemBarBottom = systemBars.bottom;
        j_2.b("vprivacycompliance_6.0.1.2", "onApplyWindowInsets: mRealNavigationBarHeight = " + ((BasePrivacyComplianceView) this.target).realNavigationBarHeight);
        StringUtils.logAppended(new StringBuilder("onApplyWindowInsets: mSystemBarBottom = "), ((BasePrivacyComplianceView) this.target).systemBarBottom,
                "vprivacycompliance_6.0.1.2");
        BasePrivacyComplianceView view1 = (BasePrivacyComplianceView) this.target;
        InsetsConfig insetsConfig = view1.insetsConfig;
        // The stored config is applied again only when one is set, so it picks up the new bottom
        // values.
        if (insetsConfig != null) {
            view1.applyInsetsConfig(insetsConfig);
        }
        return insets;
    }

    @Override
    public final Object getInputContentInfo() {
        return (InputContentInfo) this.target;
    }

    @Override
    public final int getWeight(Object obj) {
        return ((FontEntry) obj).weight;
    }

    @Override
    public final boolean isItalic(Object obj) {
        return ((FontEntry) obj).italic;
    }

    public final void applyTrimPaths(Path path) {
        // Entries are applied from last to first. Null or hidden entries are skipped.
        for (int i = ((List) this.target).size() - 1; i >= 0; i--) {
            EffectDrawable drawable = (EffectDrawable) ((List) this.target).get(i);
            MeasureHolder measureHolder = PathUtils.measureHolder;
            if (drawable != null && !drawable.hidden) {
                // start and end are divided by 100 and offset by 360. For example, start 25
                // becomes 0.25 and offset 90 becomes 0.25.
                PathUtils.applyTrim(path, drawable.start.getFloatValue() / 100.0F, drawable.end.getFloatValue() / 100.0F,
                        drawable.offset.getFloatValue() / 360.0F);
            }
        }
    }

    // Pushes the sequence onto the stack, merging smaller entries so the depth stays bounded.
    public final void balance(ByteSequence sequence) {
        // Balanced sequences are pushed as they are. Unbalanced ones are split into left then
        // right, so leaves arrive in their original order.
        if (sequence.isBalanced()) {
            int size = sequence.size();
            int[] minLengths = DialogFlags.minLengthByDepth;
            // On a miss, binarySearch returns -(insertion point)-1, and the two steps turn that
            // into insertion point - 1. That is the last index whose minimum does not exceed size.
            int depth = Arrays.binarySearch(minLengths, size);
            if (depth < 0) {
                depth++;
                depth = -depth - 1;
            }
            // The table needs an entry beyond every reachable depth, or this index is out of
            // range.
            int nextLength = minLengths[depth + 1];
            // The sequence is merged only when the stack top is shorter than the next depth's
            // minimum. Otherwise it is pushed alone.
            if (!((Stack) this.target).isEmpty() && ((ByteSequence) ((Stack) this.target).peek()).size() < nextLength) {
                int currentLength = minLengths[depth];
                ByteSequence left = (ByteSequence) ((Stack) this.target).pop();
                while (!((Stack) this.target).isEmpty() && ((ByteSequence) ((Stack) this.target).peek()).size() < currentLength) {
                    ByteSequence popped = (ByteSequence) ((Stack) this.target).pop();
                    // Popped entries came earlier, so they go on the left to keep byte order.
                    left = new DialogFlags(popped, left);
                }
                DialogFlags rope = new DialogFlags(left, sequence);
                while (!((Stack) this.target).isEmpty()) {
                    int[] lengths = DialogFlags.minLengthByDepth;
                    int ropeDepth = Arrays.binarySearch(lengths, rope.totalLength);
                    if (ropeDepth < 0) {
                        ropeDepth++;
                        ropeDepth = -ropeDepth - 1;
                    }
                    // Merging stops once the top is at least the minimum for one depth above the
                    // rope's current depth.
                    ropeDepth++;
                    int limit = lengths[ropeDepth];
                    if (((ByteSequence) ((Stack) this.target).peek()).size() >= limit) {
                        break;
                    }
                    ByteSequence popped = (ByteSequence) ((Stack) this.target).pop();
                    rope = new DialogFlags(popped, rope);
                }
                ((Stack) this.target).push(rope);
                return;
            }
            ((Stack) this.target).push(sequence);
        } else {
            // Only DialogFlags can be unbalanced. Any other type is rejected.
            if (!(sequence instanceof DialogFlags)) {
                String className = String.valueOf(sequence.getClass());
                int capacity = className.length() + 49;
                String message = Texts.join(new StringBuilder(capacity), "Has a new type of ByteString been created? Found ", className);
                throw new IllegalArgumentException(message);
            }
            DialogFlags rope = (DialogFlags) sequence;
            balance(rope.left);
            balance(rope.right);
        }
    }

    @Override
    public final void onEnd() {
        ((BlendShapeGradientParentEffect) this.target).getClass();
    }

    public final short getShortAt(int i) {
        // The read uses an absolute index, so the position does not move. With limit 10, i = 8
        // reads two bytes and i = 9 returns -1. A negative i passes the check and getShort throws
        // IndexOutOfBoundsException.
        if (((ByteBuffer) this.target).remaining() - i >= 2) {
            return ((ByteBuffer) this.target).getShort(i);
        }
        return (short) -1;
    }

    public final boolean getPrivacyAgreed() {
        Object[] objArr = (Object[]) this.target;
        // A null first entry counts as not agreed.
        return objArr[0] != null && ((Boolean) objArr[0]).booleanValue();
    }

    public final File getCacheDirectory() {
        ViewBridge viewBridge = (ViewBridge) this.target;
        viewBridge.getClass();
        File file = new File(((Context) viewBridge.target).getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is deleted so the directory can be created in its
        // place.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public final String toString() {
        // Only kinds 18 and 21 have their own text. Others use Object.toString().
        switch (kind) {
            case 18:
                return formatEntries();
            case 21:
                return ((HashSet) this.target).toString();
            default:
                return super.toString();
        }
    }

    // Lists the non-null entries; index 0 is shown as "privacyAgreed".
    public final String formatEntries() {
        StringBuilder builder = new StringBuilder("[");
        boolean first = true;
        int index = 0;
        while (true) {
            Object[] values = (Object[]) this.target;
            if (index >= values.length) {
                return builder.append("]").toString();
            }
            // Null entries are skipped along with their separator. {true, null, "x"} gives
            // "[privacyAgreed:true, 2:x]".
            if (values[index] != null) {
                if (first) {
                    first = false;
                } else {
                    builder.append(", ");
                }
                builder.append(index != 0 ? String.valueOf(index) : "privacyAgreed");
                builder.append(":");
                builder.append(((Object[]) this.target)[index]);
            }
            index++;
        }
    }

    @Override
    public final Object v() {
        // Always throws, with the target string passed to the exception.
        throw new com.google.gson.n_2((String) this.target);
    }

    @Override
    public final Loader createLoader(ModelLoaderRegistry modelLoaderRegistry) {
        return new BridgeLoader(1, (ViewBridge) this.target);
    }

    public final File writeCacheFile(String str, InputStream inputStream, ExportFormat exportFormat) throws IOException {
        // The data is written under the temp name, e.g. key "a/b" with ZIP becomes
        // "lottie_cache_ab.temp.zip". An existing file of that name is overwritten.
        String fileName = buildCacheName(str, exportFormat, true);
        File file = new File(getCacheDirectory(), fileName);
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }
}
