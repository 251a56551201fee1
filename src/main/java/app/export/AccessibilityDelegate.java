/*
 * The constructor sets a kind number, and that number decides what object target holds. Each
 * method casts target to the one type it needs, so a method called on an instance of the wrong
 * kind fails with ClassCastException. With the kind-only constructor, 8 gives a deque, 9 a bridge,
 * 21 a set, 22 a stack and any other number a list; the other constructors give 5 for input
 * content info, 11 for a byte buffer and 18 for a copied value array. The cache methods chain:
 * writeCacheFile names its file with buildCacheName and puts it in the folder from
 * getCacheDirectory.
 */
package app.export;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.l1_2;

import app.loader.CameraState;

import app.concurrent.ViewBridge;

import com.vivo.systemlighteffect.blendshape.BlendShapeGradientParentEffect;

import app.flow.ShaderUniforms;

import strings.StringUtils;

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

public final class AccessibilityDelegate implements app.lighteffect.AnimationEndListener, app.lighteffect.FloatUpdateListener {

    /**
     * toString switches on this tag, with 18 and 21 getting their own text. The other methods rely
     * on the caller to know which kind it holds.
     */
    public int kind;

    /**
     * This is the only state the methods share. Its runtime type must match what the called method
     * casts it to.
     */
    public final Object target;

    /**
     * Defaults to kind 22, so target starts as an empty Stack.
     */
    public AccessibilityDelegate() {
        this(22);
    }

    // The kind decides which container backs this instance.
    public AccessibilityDelegate(int kind) {
        this.kind = kind;
        // For example, kind 3 gets an ArrayList and kind 21 gets a HashSet.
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
        // Arrays.copyOf makes a shallow copy, so later changes to the CameraState array do not
        // show here. Slot 0 is read as the privacy flag.
        Object[] values = (Object[]) cameraState.values;
        this.target = Arrays.copyOf(values, values.length);
    }

    public AccessibilityDelegate(Object contentInfo) {
        kind = 5;
        target = (InputContentInfo) contentInfo;
    }

    public AccessibilityDelegate(byte[] data, int limit) {
        kind = 11;
        // wrap shares the array rather than copying it, so later writes to data are visible. Bytes
        // from limit onward cannot be read.
        target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }

    public static String buildCacheName(String str, ExportFormat exportFormat, boolean z) {
        StringBuilder sb = new StringBuilder("lottie_cache_");
        // Only word characters of str are kept. With str "a/b c", ZIP and z true, the result is
        // lottie_cache_abc.temp.zip.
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
            // A missing class becomes an IllegalArgumentException that carries the original cause.
            cls = Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        try {
            newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (InstantiationException e2) {
            // throwInstantiationFailure always throws, so the throw null only tells the compiler
            // that this path ends.
            throwInstantiationFailure(cls, e2);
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

    public static void throwInstantiationFailure(Class cls, ReflectiveOperationException exc) {
        // This never returns normally; the reflective failure becomes the cause of the
        // RuntimeException.
        throw new RuntimeException(l1_2.o("Unable to instantiate GlideModule implementation for ", cls), exc);
    }

    @Override
    public final void onUpdate(float f) {
        ((lighteffect.BlurShaderEffect) this.target).alphaProgress = f;
        ((lighteffect.BlurShaderEffect) this.target).getClass();
        ((lighteffect.BlurShaderEffect) this.target).getClass();
        ((lighteffect.BlurShaderEffect) this.target).shader.applyAlpha(0.0f - 0.0f * f);
        app.flow.GradientEffect shader = ((lighteffect.BlurShaderEffect) this.target).shader;
        shader.getClass();
        ShaderUniforms.setDiffusionProgress(shader, f);
    }

    /**
     * These accessors work only for kind 5, where target is an InputContentInfo.
     */
    public final ClipDescription getDescription() {
        return ((InputContentInfo) this.target).getDescription();
    }

    public final Uri getContentUri() {
        return ((InputContentInfo) this.target).getContentUri();
    }

    public final void requestPermission() {
        ((InputContentInfo) this.target).requestPermission();
    }

    public final Uri getLinkUri() {
        return ((InputContentInfo) this.target).getLinkUri();
    }

    public final Object getInputContentInfo() {
        return (InputContentInfo) this.target;
    }

    @Override
    public final void onEnd() {
        ((BlendShapeGradientParentEffect) this.target).getClass();
    }

    public final short getShortAt(int i) {
        // getShort(i) is absolute, but remaining() counts from the current position. With position
        // 0 and limit 10, i = 8 reads bytes 8 and 9 as a big-endian short, while i = 9 returns -1.
        if (((ByteBuffer) this.target).remaining() - i >= 2) {
            return ((ByteBuffer) this.target).getShort(i);
        }
        return (short) -1;
    }

    public final boolean getPrivacyAgreed() {
        Object[] objArr = (Object[]) this.target;
        // null, or anything other than Boolean true, means not agreed. A non-Boolean value throws
        // ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
        return objArr[0] != null && ((Boolean) objArr[0]).booleanValue();
    }

    // Device identifiers are collected only once the privacy policy is agreed (DefaultCollector).
    public final boolean isIdentifierEnabled() {
        return getPrivacyAgreed();
    }

    public final File getCacheDirectory() {
        // target must be a ViewBridge whose own target is a Context.
        ViewBridge viewBridge = (ViewBridge) this.target;
        viewBridge.getClass();
        File file = new File(((Context) viewBridge.target).getCacheDir(), "lottie_network_cache");
        // A plain file with the folder's name is deleted so mkdirs can create the directory. The
        // path is returned whether or not these steps succeed.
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
        switch (kind) {
            case 18:
                // Kind 18 prints the array through formatEntries, kind 21 prints the set's own
                // text, and other kinds get the Object default.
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
        // first keeps a comma from leading the list. For the array [true, null, 5] the output is
        // [privacyAgreed:true, 2:5].
        boolean first = true;
        int index = 0;
        while (true) {
            Object[] values = (Object[]) this.target;
            if (index >= values.length) {
                return builder.append("]").toString();
            }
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

    public final File writeCacheFile(String str, InputStream inputStream, ExportFormat exportFormat) throws IOException {
        // The file always gets the .temp name, and FileOutputStream overwrites any earlier file
        // with that name. The nested finally blocks close inputStream even when opening the file
        // fails.
        String fileName = buildCacheName(str, exportFormat, true);
        File file = new File(getCacheDirectory(), fileName);
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // The copy runs in 1 KB chunks until read reports -1 at end of stream.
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
