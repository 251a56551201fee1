package account.sdk;

import app.ambientlight.AmbientLightDrawable;
import app.ambientlight.VibrancyFlagAction;
import animatable.CustomAnimatableCompat;
import animation.AnimationCallback;
import app.ui.AppContext;
import cache.Cache;
import cache.ValuePair;
import app.account.AccountsStateCallback;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import app.compat2.MultiModeHandler;
import decode.DecodeListener;
import decode.MarkableStream;
import decode.RecyclableBitmapResource;
import diskcache.DigestHolder;
import diskcache.KeyedLock;
import effect.AnimationEndListener;
import emoji.DeviceInfoParser;
import emoji.EditTextHelper;
import factory.PoolFactory;
import font.FontCallbackTask;
import font.FontRequestResult;
import geometry.InsetValues;
import imageutil.BitmapUtils;
import imageutil.ErrorTrackingStream;
import imageutil.SizedLruCache;
import insets.ApplyInsetsListener;
import insets.ViewInsets;
import insets.ViewInsetsImpl;
import json.JsonEscapes;
import loader.ModelRegistry;
import locking.LockQueue;
import account3.AccountUpdateCallbacks;
import observer.FontWeightObserver;
import option.CacheKey;
import option.ResourceOptions;
import app.option.ResultHandler;
import pool.BitmapRecycler;
import pool.ByteArrayRecycler;
import pool.GroupEntry;
import pool.KeyRecycler;
import pool.PoolStrategy;
import pool.PooledKey;
import pool.SizeKey;
import provider.AccountEntriesUris;
import provider.AccountInfoUris;
import provider.FocusController;
import quality.QualityManager;
import report.ReportConstants;
import report.ReportRecord;
import report.ReportStore;
import resource.AccessibilityTextDelegate;
import service.ServiceCallback;
import skill.model.SkillDescriptor;
import store.SkillStore;
import upload.DelayUploadManager;
import upload.UploadCallback;
import vectordrawable.CustomVectorDrawable;
import utils.Utils;

import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.app.P_2;
import androidx.appcompat.app.u_2;
import androidx.appcompat.widget.l1_2;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.X_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.internal.n_2;
import com.google.gson.internal.w_2;
import com.torviria.core.utils.j_2;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.B_2;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

/**
 * One holder type serves many roles, chosen by kind. Each method casts primary and secondary to
 * the types its kind uses, so calling it on a holder of another kind fails with
 * ClassCastException.
 */
public class TypedResourceHolder implements AccountUpdateCallbacks, UploadCallback, PoolStrategy, ResultHandler, DecodeListener, ServiceCallback, ApplyInsetsListener, n_2, AnimationEndListener {

    public static volatile TypedResourceHolder fallbackInstance;
    public static volatile TypedResourceHolder sharedInstance;
    // selects which role this holder plays and how primary/secondary are used
    public int kind;
    public Object primary;
    public Object secondary;

    /**
     * Sets up the fields for the kind. For 10 these are a copy-on-write list and a counter; for 21
     * an atomic reference and a SkillStore; for 22 a name list and a per-name map. For 13 they are
     * a key pool and a nested kind-14 holder; for 14 a sentinel entry and a map; for 15 a lock map
     * and a lock queue; for 16 an LRU cache and a pool. Any other kind gets a concurrent map and
     * the AccountManager.
     */
    public TypedResourceHolder(int kind) {
        this.kind = kind;
        if (kind != 10) {
            if (kind != 21) {
                if (kind != 22) {
                    switch (kind) {
                        case 13:
                            this.primary = new KeyRecycler(0);
                            this.secondary = new TypedResourceHolder(14);
                            break;
                        case 14:
                            this.primary = new GroupEntry(null);
                            this.secondary = new HashMap();
                            break;
                        case 15:
                            this.primary = new HashMap();
                            this.secondary = new LockQueue(8);
                            break;
                        case 16:
                            this.primary = new SizedLruCache(1000L);
                            this.secondary = PoolFactory.threadSafe(10, new FocusController(8, this));
                            break;
                        default:
                            this.primary = new ConcurrentHashMap();
                            // Needs the application context to be set up already.
                            this.secondary = AccountManager.get(AppContext.getApplication().getApplicationContext());
                            break;
                    }
                } else {
                    this.primary = new ArrayList();
                    this.secondary = new HashMap();
                }
            } else {
                this.primary = new AtomicReference();
                this.secondary = new SkillStore(0);
            }
        } else {
            this.primary = new CopyOnWriteArrayList();
            this.secondary = new AtomicInteger(0);
        }
    }

    public TypedResourceHolder(int id, Object primary) {
        this.kind = id;
    }

    public TypedResourceHolder(androidx.appcompat.app.e_2 source) {
        this(new ModelRegistry(source));
    }

    public TypedResourceHolder(ModelRegistry registry) {
        this.kind = 17;
        this.secondary = new u_2(7, 0);
        this.primary = registry;
    }

    /**
     * Because of the swapped constructor, the listener ends up in secondary and the record in
     * primary, with kind 7.
     */
    public TypedResourceHolder(DelayUploadManager listener, ReportRecord rptWrapper) {
        this(listener, rptWrapper, 7);
    }

    /**
     * Counts a failed upload on the record, reports it, saves the record and tells the quality
     * manager.
     */
    @Override
    public final void onUploadFailed(int errCode) {
        LogUtil.i(DelayUploadManager.TAG, "delay file upload fail error code = " + errCode);
        try {
            Object record = this.primary;
            ((ReportRecord) record).failCount++;
            PCConnUtil.eventReport(((ReportRecord) record).getRid(), 1, "upload fail");
            String reportKey = ReportConstants.REPORT_KEY;
            ReportStore.INSTANCE.save((ReportRecord) this.primary);
            QualityManager.getInstance().onUploadFailed(1, ((ReportRecord) this.primary).getModuleId());
        } finally {
            try {
                synchronized (((DelayUploadManager) this.secondary).lock) {
                    ((DelayUploadManager) this.secondary).lock.notifyAll();
                }
            } catch (Exception e) {
                LogUtil.w(DelayUploadManager.TAG, "notify error " + e.getMessage());
            }
        }
    }

    @Override
    public final void onUploadSucceeded(String str) {
        String tag = DelayUploadManager.TAG;
        LogUtil.i(tag, "delay file upload success ");
        try {
            // A response URI that is not a legal file URI is counted as a failure. The finally
            // block still wakes the waiters after the early return.
            if (!RuleUtil.isLegalFileUri(str)) {
                LogUtil.e(tag, "onUpload response uri invalid " + str);
                Object record = this.primary;
                ((ReportRecord) record).failCount++;
                String reportKey = ReportConstants.REPORT_KEY;
                ReportStore.INSTANCE.save((ReportRecord) record);
                QualityManager.getInstance().onUploadFailed(1, ((ReportRecord) this.primary).getModuleId());
                return;
            }
            Object record = this.primary;
            ((ReportRecord) record).fileUri = str;
            PCConnUtil.eventReport(((ReportRecord) record).getRid(), 2, null);
            DelayUploadManager.onRecordUploaded((DelayUploadManager) this.secondary, ((ReportRecord) this.primary).getModuleId(), (ReportRecord) this.primary);
        } finally {
            try {
                synchronized (((DelayUploadManager) this.secondary).lock) {
                    ((DelayUploadManager) this.secondary).lock.notifyAll();
                }
            } catch (Exception e) {
                LogUtil.w(DelayUploadManager.TAG, "notify error " + e.getMessage());
            }
        }
    }

    public TypedResourceHolder(Object primary, int id, Object secondary) {
        this.kind = id;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The first argument is stored in secondary and the second in primary, which is the opposite
     * of the other two-object constructor.
     */
    public TypedResourceHolder(Object primary, Object secondary, int id) {
        this.kind = id;
        this.secondary = primary;
        this.primary = secondary;
    }

    public TypedResourceHolder(Context context, int themeResId, int resId) {
        this.kind = 29;
        this.secondary = context;
        this.primary = loadDrawable(context, themeResId, resId);
    }

    /**
     * getClass() throws on a null view before it is stored.
     */
    public TypedResourceHolder(TextView view) {
        this.kind = 2;
        view.getClass();
        this.primary = view;
    }

    public TypedResourceHolder(EditText editText) {
        this.kind = 1;
        this.primary = editText;
        DeviceInfoParser deviceInfoParser = new DeviceInfoParser();
        deviceInfoParser.maxEmojiCount = Integer.MAX_VALUE;
        deviceInfoParser.replaceStrategy = 0;
        DensityUtils.checkNotNull(editText, "editText cannot be null");
        deviceInfoParser.helper = new EditTextHelper(editText);
        this.secondary = deviceInfoParser;
    }

    /**
     * Builds parallel color and position arrays. The second list must be at least as long as the
     * first, and null elements throw when unboxed.
     */
    public TypedResourceHolder(ArrayList arrayList, ArrayList arrayList2) {
        this.kind = 4;
        int count = arrayList.size();
        this.primary = new int[count];
        this.secondary = new float[count];
        for (int i = 0; i < count; i++) {
            ((int[]) this.primary)[i] = (Integer) arrayList.get(i);
            ((float[]) this.secondary)[i] = (Float) arrayList2.get(i);
        }
    }

    /**
     * Two colors get positions 0 and 1; three colors get 0, 0.5 and 1.
     */
    public TypedResourceHolder(int i, int i2) {
        this.kind = 4;
        this.primary = new int[]{i, i2};
        this.secondary = new float[]{0.0f, 1.0f};
    }

    public TypedResourceHolder(int i, int i2, int i3) {
        this.kind = 4;
        this.primary = new int[]{i, i2, i3};
        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    public TypedResourceHolder(CardView cardView) {
        this.kind = 3;
        this.secondary = cardView;
    }

    /**
     * If the stream recorded an IOException, a decoded bitmap goes back to the pool before the
     * exception is rethrown unchecked.
     */
    @Override
    public final void checkPendingError(Bitmap bitmap, BitmapRecycler pool) {
        IOException iOException = ((ErrorTrackingStream) this.secondary).exception;
        if (iOException != null) {
            if (bitmap != null) {
                pool.put(bitmap);
            }
            throw sneakyThrow(iOException);
        }
    }

    /**
     * Tries the custom drawable first and falls back to the platform animated vector drawable only
     * if that throws. Returns null when both attempts fail.
     */
    public static TypedResourceHolder createAnimatable2Compat(Context context, int themeResId, int resId) {
        TypedResourceHolder compat2 = null;
        try {
            // touches the custom drawable class before it is used
            int version = CustomVectorDrawable.VERSION;
            if (!TextUtils.isEmpty(CustomVectorDrawable.class.getName())) {
                compat2 = new CustomAnimatableCompat(context, themeResId, resId);
            }
        } catch (Exception e) {
            j_2.c("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
            try {
                if (!TextUtils.isEmpty(Class.forName("android.graphics.drawable.AnimatedVectorDrawable").getName())) {
                    compat2 = new TypedResourceHolder(context, themeResId, resId);
                }
            } catch (Exception e1) {
                j_2.c("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + e);
            }
        }
        return compat2;
    }

    public static String describeBitmap(int width, int height, Bitmap.Config config) {
        return l1_2.q("[", width, "x", height, "], ").append(config).toString();
    }

    /**
     * Builds a kind-9 holder from the given names, each written as a JSON string literal. The
     * names are cloned so later changes to the caller's array do not alter the holder. The encoded
     * forms are collected into okio Options for matching.
     */
    public static TypedResourceHolder createEscapedOptions(String ... strings) {
        try {
            // keeps the IOException handler reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            ByteString[] result = new ByteString[strings.length];
            Buffer output = new Buffer();
            for (int i = 0; i < strings.length; i++) {
                String string = strings[i];
                String[] REPLACEMENT_CHARS = JsonEscapes.REPLACEMENT_CHARS;
                output.writeByte(34);
                int last = 0;
                int length = string.length();

                for (int i2 = 0; i2 < length; i2++) {
                    char c = string.charAt(i2);
                    String replacement;
                    // ASCII characters with no replacement, and all non-ASCII characters except
                    // U+2028 and U+2029, are copied unchanged in runs. Only characters that need
                    // escaping break a run.
                    if (c < 128) {
                        replacement = REPLACEMENT_CHARS[c];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (c == 0x2028) {
                        replacement = "\\u2028";
                    } else if (c == 0x2029) {
                        replacement = "\\u2029";
                    } else {
                        continue;
                    }
                    if (last < i2) {
                        output.writeUtf8(string, last, i2);
                    }
                    output.writeUtf8(replacement);
                    last = i2 + 1;
                }
                if (last < length) {
                    output.writeUtf8(string, last, length);
                }
                output.writeByte(34);
                // Drops the opening quote, so each stored form is the escaped text plus its
                // closing quote. For the name a"b the buffer holds "a\"b" and the stored bytes are
                // a\"b".
                output.readByte();
                // Reading the rest drains the buffer, so it is empty again before the next name is
                // written.
                result[i] = output.readByteString();
            }
            return new TypedResourceHolder(strings.clone(), 9, Options.of(result));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new group is linked in just before the sentinel. Groups only added to sit on the side that
     * eviction reaches first.
     */
    public final void addToLru(PooledKey poolable, Object value) {
        GroupEntry lruEntry = (GroupEntry) ((Map) this.secondary).get(poolable);
        if (lruEntry == null) {

            lruEntry = new GroupEntry(poolable);
            // Self-links the new entry before it is spliced into the ring.
            lruEntry.next = lruEntry;
            lruEntry.prev = lruEntry;
            GroupEntry tail = (GroupEntry) this.primary;
            lruEntry.prev = tail.prev;
            lruEntry.next = tail;
            tail.prev = lruEntry;
            lruEntry.prev.next = lruEntry;
            ((Map) this.secondary).put(poolable, lruEntry);
        } else {
            // The map already holds an equal key in its entry, so this lookup key is passed to
            // offer().
            poolable.offer();
        }
        if (lruEntry.values == null) {
            lruEntry.values = new ArrayList();
        }
        lruEntry.values.add(value);
    }

    /**
     * Drops one holder's interest in the per-key lock. It throws if the count is already below 1
     * or if the map held a different lock object for the key.
     */
    public final void releaseLock(String str) {
        KeyedLock lock;
        synchronized (this) {
            lock = (KeyedLock) ((Map) this.primary).get(str);
            AgentUtils.checkNotNull(lock, "Argument must not be null");
            int holders = lock.interestedThreads;
            if (holders < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + lock.interestedThreads);
            }
            int remainingHolders = holders - 1;
            lock.interestedThreads = remainingHolders;
            // At zero interest the lock leaves the map and may be reused. At most 10 spare locks
            // are kept; extras are dropped.
            if (remainingHolders == 0) {
                KeyedLock removed = (KeyedLock) ((Map) this.primary).remove(str);
                if (!removed.equals(lock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lock + ", but actually removed: " + removed + ", safeKey: " + str);
                }
                LockQueue lockQueue = (LockQueue) this.secondary;
                synchronized (((Queue) lockQueue.queue)) {
                    if (((Queue) lockQueue.queue).size() < 10) {
                        ((Queue) lockQueue.queue).offer(removed);
                    }
                }
            }
        }
        // The per-key lock is released only after leaving this holder's monitor, so the map
        // monitor is not held during the unlock.
        lock.lock.unlock();
    }

    /**
     * Walks from the sentinel's prev side and takes the last value of the first group that still
     * has one. Empty groups met on the way are unlinked, dropped from the map and their keys
     * passed to offer(). Returns null once the walk gets back to the sentinel, which means no
     * values are left.
     */
    public final Object evictLeastRecent() {
        GroupEntry entry = ((GroupEntry) this.primary).prev;
        while (true) {
            boolean notLru = !entry.equals((GroupEntry) this.primary);
            Object obj = null;
            if (!notLru) {
                return null;
            }
            int listLength = entry.values != null ? entry.values.size() : 0;
            if (listLength > 0) {
                obj = entry.values.remove(listLength - 1);
            }
            if (obj != null) {
                return obj;
            }
            GroupEntry previous = entry.prev;
            previous.next = entry.next;
            entry.next.prev = previous;
            Map map2 = (Map) this.secondary;
            Object entryKey = entry.key;
            map2.remove(entryKey);
            ((PooledKey) entryKey).offer();
            // The unlinked entry still points at its old prev, so the walk can go on from there.
            entry = entry.prev;
        }
    }

    /**
     * Keeps names in first-use order without duplicates. Returns the live per-name list, created
     * empty on first use.
     */
    public final synchronized List getOrCreateList(String str) {
        if (!((List) this.primary).contains(str)) {
            ((List) this.primary).add(str);
        }
        List tmp = (List) ((Map) this.secondary).get(str);
        if (tmp == null) {
            tmp = new ArrayList();
            ((Map) this.secondary).put(str, tmp);
        }
        return tmp;
    }

    /**
     * Checks names in registration order and keeps the first occurrence of each element type. A
     * type is kept when the descriptor's type is a supertype of cls and its element type is a
     * subtype of cls2.
     */
    public final synchronized ArrayList findAssignableTypes(Class<?> cls, Class<?> cls2) {
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) this.primary) {
            List descriptors = (List) ((Map) this.secondary).get(str);
            if (descriptors != null) {
                Iterator it = descriptors.iterator();
                while (it.hasNext()) {
                    SkillDescriptor descriptor = (SkillDescriptor) it.next();
                    if (descriptor.type.isAssignableFrom(cls) && cls2.isAssignableFrom(descriptor.elementType) && !arrayList.contains(descriptor.elementType)) {
                        arrayList.add(descriptor.elementType);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the hex digest string for a key, using the LRU cache first. The lookup and the put
     * are separate synchronized blocks, so two threads can compute the same key at once; the later
     * put replaces the earlier one.
     */
    public final String computeKey(CacheKey key) {
        String sha256;
        synchronized ((SizedLruCache) this.primary) {
            sha256 = (String) ((SizedLruCache) this.primary).get(key);
        }
        if (sha256 == null) {
            Object acquired = ((Cache) this.secondary).acquire();
            AgentUtils.checkNotNull(acquired, "Argument must not be null");
            DigestHolder digestHolder = (DigestHolder) acquired;
            // The digest holder is released back to the pool even when updateDigest or digest
            // throws.
            try {
                key.updateDigest(digestHolder.messageDigest);
                byte[] digest = digestHolder.messageDigest.digest();
                // This buffer is shared by all callers, so it is filled and read under its own
                // monitor. The string is made from the whole buffer, so its length must be exactly
                // twice the digest length.
                char[] hexChars = BitmapUtils.SHA_CHAR_BUFFER;
                synchronized (hexChars) {
                    for (int i = 0; i < digest.length; i++) {
                        // Each byte becomes two characters, high nibble first. For byte 0xA7 the
                        // characters come from HEX_DIGITS[10] and HEX_DIGITS[7].
                        int value = digest[i] & 0xff;
                        int index = i * 2;
                        char[] hexDigits = BitmapUtils.HEX_DIGITS;
                        hexChars[index] = hexDigits[value >>> 4];
                        hexChars[index + 1] = hexDigits[value & 15];
                    }
                    sha256 = new String(hexChars);
                }
            } finally {
                ((Cache) this.secondary).release(digestHolder);
            }
        }
        synchronized ((SizedLruCache) this.primary) {
            ((SizedLruCache) this.primary).put(key, sha256);
        }
        return sha256;
    }

    /**
     * Kind 0 adds one AccountManager listener per callback; a null or already known callback is
     * ignored. A failed registration is logged, but the callback is still recorded.
     */
    @Override
    public final void registBBKAccountsUpdateListener(AccountsStateCallback callback, boolean enabled) {
        switch (this.kind) {
            case 0:
                DensityUtils.info("AMLoginPresenter", "registBBKAccountsUpdateListener");
                if (callback != null && !((ConcurrentHashMap) this.primary).containsKey(callback)) {
                    AccountsUpdateListener bBKAccountsUpdateListener = new AccountsUpdateListener();
                    bBKAccountsUpdateListener.notifyOnChange = false;
                    bBKAccountsUpdateListener.callback = callback;

                    try {
                        DensityUtils.debug("AMLoginPresenter", "registBBKAccountsUpdateListener add AccountManager");
                        ((AccountManager) this.secondary).addOnAccountsUpdatedListener(bBKAccountsUpdateListener, null, true, new String[]{"BBKOnLineService"});
                    } catch (Exception e) {
                        DensityUtils.error(e);
                    }
                    ((ConcurrentHashMap) this.primary).put(callback, bBKAccountsUpdateListener);
                    return;
                }
                return;
            default:
                DensityUtils.info("AccountProviderLoginPresenter", "registBBKAccountsUpdateListener");

                DensityUtils.info("AccountProviderLoginPresenter", "registerDbListener");

                Uri uri;
                if (B_2.n()) {
                    uri = AccountEntriesUris.CONTENT_URI;
                } else {
                    uri = AccountInfoUris.CONTENT_URI;
                }
                // This branch registers a new content observer on every call, even for a null or
                // duplicate callback.
                AppContext.getApplication().getContentResolver().registerContentObserver(uri, false, new FontWeightObserver(this));
                if (callback != null && !((CopyOnWriteArrayList) this.primary).contains(callback)) {
                    ((CopyOnWriteArrayList) this.primary).add(callback);
                    return;
                }
                return;
        }
    }

    /**
     * Eviction is handed to the nested grouped map.
     */
    @Override
    public final Bitmap removeLast() {
        return (Bitmap) ((TypedResourceHolder) this.secondary).evictLeastRecent();
    }

    /**
     * The themed wrapper lets theme attributes in the drawable resolve. mutate() keeps changes off
     * the shared constant state. The cast throws if the resource is not an animated vector
     * drawable.
     */
    public Drawable loadDrawable(Context context, int themeResId, int resId) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeResId);
        return (AnimatedVectorDrawable) ((AnimatedVectorDrawable) context.getResources().getDrawable(resId, wrapper.getTheme())).mutate();
    }

    @Override
    public final void onAnimationEnd() {
        if (((AmbientLightEffect) this.primary).o) {
            ((AmbientLightDrawable) this.secondary).dispatch(new VibrancyFlagAction(0));
        }
    }

    public void onDrawableChanged(Drawable drawable) {
    }

    public void onReport(int code, String str) {
    }

    public final void setCardPaddingRect(int left, int top, int right, int bottom) {
        ((CardView) this.secondary).d.set(left, top, right, bottom);
        CardView cardView = (CardView) this.secondary;
        CardView.a(cardView,
                left + cardView.c.left,
                top + cardView.c.top,
                right + cardView.c.right,
                bottom + cardView.c.bottom);
    }

    /**
     * A pooled key is reused when one is queued, otherwise a new one is created. Its fields are
     * overwritten, so a queued key must not still be in use elsewhere.
     */
    @Override
    public final void putBitmap(Bitmap bitmap) {

        KeyRecycler keyPool = (KeyRecycler) this.primary;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        PooledKey poll = (PooledKey) ((Queue) keyPool.queue).poll();
        SizeKey sizeKey = (SizeKey) (poll == null ? keyPool.create() : poll);
        sizeKey.width = width;
        sizeKey.height = height;
        sizeKey.config = config;

        ((TypedResourceHolder) this.secondary).addToLru(sizeKey, bitmap);
    }

    @Override
    public final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        KeyRecycler keyPool = (KeyRecycler) this.primary;
        PooledKey poll = (PooledKey) ((Queue) keyPool.queue).poll();
        SizeKey sizeKey = (SizeKey) (poll == null ? keyPool.create() : poll);
        sizeKey.width = width;
        sizeKey.height = height;
        sizeKey.config = config;

        return (Bitmap) ((TypedResourceHolder) this.secondary).pollFromLru(sizeKey);
    }

    /**
     * The drawable must be a BitmapDrawable; its bitmap is wrapped with this pool before encoding
     * is handed on.
     */
    @Override
    public final boolean encode(Object data, File file, ResourceOptions options) {
        AccessibilityTextDelegate resource = (AccessibilityTextDelegate) data;
        return ((ResultHandler) this.secondary).encode(new RecyclableBitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapRecycler) this.primary), file, options);
    }

    /**
     * Sets the mark limit to the current buffer length, under the stream's monitor.
     */
    @Override
    public final void resetSize() {
        MarkableStream stream = (MarkableStream) this.primary;
        synchronized (stream) {
            stream.markLimit = stream.buf.length;
        }
    }

    /**
     * Kind 8 is equal only to a ValuePair with equal first and second values, where two nulls
     * match. Other kinds use identity.
     */
    @Override
    public final boolean equals(Object object) {
        switch (this.kind) {
            case 8:
                boolean equals = false;
                if (object instanceof ValuePair) {
                    Object ownFirst = this.primary;
                    Object otherFirst = ((ValuePair) object).first;
                    if (otherFirst == ownFirst || (otherFirst != null && otherFirst.equals(ownFirst))) {
                        Object ownSecond = this.secondary;
                        Object otherSecond = ((ValuePair) object).second;
                        if (otherSecond == ownSecond || (otherSecond != null && otherSecond.equals(ownSecond))) {
                            equals = true;
                        }
                    }
                }
                return equals;
        }
        return super.equals(object);
    }

    @Override
    public final String makeKey(int width, int height, Bitmap.Config config) {
        return describeBitmap(width, height, config);
    }

    @Override
    public final int getBitmapSize(Bitmap bitmap) {
        return BitmapUtils.getByteSize(bitmap);
    }

    @Override
    public final ViewInsets applyWindowInsets(View view, ViewInsets windowInsetsCompat) {
        P_2 insetsAnimationBottomSheetCallback = (P_2) this.primary;
        X_2 initialPaddingCallback = (X_2) this.secondary;
        int initialStart = initialPaddingCallback.a;
        int initialEnd = initialPaddingCallback.c;
        int initialBottom = initialPaddingCallback.d;
        insetsAnimationBottomSheetCallback.getClass();
        ViewInsetsImpl impl = windowInsetsCompat.impl;
        InsetValues systemBarInsets = impl.getInsets(7);
        InsetValues gestureInsets = impl.getInsets(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) insetsAnimationBottomSheetCallback.b;
        bottomSheetBehavior.v = systemBarInsets.top;
        boolean isLayoutRTL = Utils.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.n) {
            bottomSheetBehavior.u = windowInsetsCompat.getGestureInsetBottom();
            paddingBottom = bottomSheetBehavior.u + initialBottom;
        }
        if (bottomSheetBehavior.o) {
            // Under RTL the start and end padding swap sides, so the left padding comes from the
            // end value.
            paddingLeft = (isLayoutRTL ? initialEnd : initialStart) + systemBarInsets.left;
        }
        if (bottomSheetBehavior.p) {
            paddingRight = (isLayoutRTL ? initialStart : initialEnd) + systemBarInsets.right;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean applyLeftMargin = bottomSheetBehavior.r;
        int leftInset = systemBarInsets.left;
        // Margin changes are collected so that setLayoutParams is called at most once.
        boolean marginsChanged = false;
        if (!applyLeftMargin || marginLayoutParams.leftMargin == leftInset) {
            marginsChanged = false;
        } else {
            marginLayoutParams.leftMargin = leftInset;
            marginsChanged = true;
        }
        if (bottomSheetBehavior.s) {
            int rightInset = systemBarInsets.right;
            if (marginLayoutParams.rightMargin != rightInset) {
                marginLayoutParams.rightMargin = rightInset;
                marginsChanged = true;
            }
        }
        if (bottomSheetBehavior.t) {
            int topInset = systemBarInsets.top;
            if (marginLayoutParams.topMargin != topInset) {
                marginLayoutParams.topMargin = topInset;
                view.setLayoutParams(marginLayoutParams);
            } else if (marginsChanged) {
                view.setLayoutParams(marginLayoutParams);
            }
        } else if (marginsChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (insetsAnimationBottomSheetCallback.a) {
            bottomSheetBehavior.l = gestureInsets.bottom;
        }
        if (bottomSheetBehavior.n || insetsAnimationBottomSheetCallback.a) {
            bottomSheetBehavior.J();
        }
        // The insets are returned unconsumed.
        return windowInsetsCompat;
    }

    @Override
    public final int hashCode() {
        switch (kind) {
            case 8:
                Object first = this.primary;
                int firstHash = first == null ? 0 : first.hashCode();
                Object second = this.secondary;
                // Null counts as 0. For hashes 3 and 5 the result is 6, and swapping first and
                // second gives the same hash.
                return firstHash ^ (second != null ? second.hashCode() : 0);
            default:
                return super.hashCode();
        }
    }

    /**
     * Clearing before registering keeps repeated calls from stacking callbacks.
     */
    public void setAnimationCallback(Drawable drawable) {
        j_2.b("CustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable)drawable;
            animatedVectorDrawable.start();
            animatedVectorDrawable.clearAnimationCallbacks();
            animatedVectorDrawable.registerAnimationCallback(new AnimationCallback(2, this));
        }
    }

    @Override
    public final int getQuality(ResourceOptions options) {
        return ((ResultHandler) this.secondary).getQuality(options);
    }

    @Override
    public final String getBitmapKey(Bitmap bitmap) {
        return describeBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * Looks up the group for the key, creating it if needed, and moves it next to the sentinel on
     * the far side from eviction. A group that is requested often is therefore evicted last.
     * Returns the group's last value, or null when it has none.
     */
    public final Object pollFromLru(PooledKey poolable) {
        GroupEntry lruEntry = (GroupEntry) ((Map) this.secondary).get(poolable);

        if (lruEntry == null) {
            lruEntry = new GroupEntry(poolable);
            ((Map) this.secondary).put(poolable, lruEntry);
        } else {
            poolable.offer();
        }

        GroupEntry previous = lruEntry.prev;
        previous.next = lruEntry.next;
        lruEntry.next.prev = previous;

        lruEntry.next = ((GroupEntry) this.primary).next;
        lruEntry.prev = (GroupEntry) this.primary;
        lruEntry.next.prev = lruEntry;
        lruEntry.prev.next = lruEntry;

        List list = lruEntry.values;
        Object removed;
        int size = (list != null ? list.size() : 0);
        if (size > 0) {
            removed = lruEntry.values.remove(size - 1);
        } else {
            removed = null;
        }
        return removed;
    }

    /**
     * Number key listeners pass through unwrapped; all others are wrapped by the helper.
     */
    public final KeyListener filterKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            return ((AccountInfoNonSysAppImpl) ((DeviceInfoParser) this.secondary).helper).wrapKeyListener(keyListener);
        }
        return keyListener;
    }

    public Drawable getMutableDrawable() {
        return ((AnimatedVectorDrawable) ((Drawable) this.primary).mutate());
    }

    @Override
    public final Object v() {
        Class cls = (Class) this.primary;
        try {
            return w_2.a.a(cls);
        } catch (Exception e) {
            // Any creation failure is rethrown unchecked, with the class named and the cause kept.
            throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
    }

    /**
     * Without a pool a fresh array of exactly the requested size is made.
     */
    public final byte[] createByteArray(int size) {
        Object arrayPool = this.secondary;
        if (((ByteArrayRecycler) arrayPool) == null) {
            return new byte[size];
        }
        return (byte[]) ((ByteArrayRecycler) arrayPool).get(size, byte[].class);
    }

    /**
     * A null connection yields null with no wrapping.
     */
    public final InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        DeviceInfoParser deviceInfoParser = (DeviceInfoParser) this.secondary;
        if (inputConnection != null) {
            return ((AccountInfoNonSysAppImpl) deviceInfoParser.helper).wrapInputConnection(inputConnection, editorInfo);
        }
        deviceInfoParser.getClass();
        return null;
    }

    /**
     * Both outcomes are posted to the handler, so the callback runs on that handler's thread. Code
     * 0 carries the typeface; any other code is passed on.
     */
    public final void postMessage(FontRequestResult result) {
        int resultCode = result.resultCode;
        if (resultCode == 0) {
            final MultiModeHandler callback = (MultiModeHandler) this.primary;
            ((Handler) this.secondary).post(new FontCallbackTask(this, callback, result.typeface, 0));
        } else {
            final MultiModeHandler callback = (MultiModeHandler) this.primary;
            ((Handler) this.secondary).post(new androidx.activity.e_2(resultCode, this, callback, 3));
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 8:
                StringBuilder sb = new StringBuilder("Pair{");
                sb.append(this.primary);
                sb.append(" ");
                sb.append(this.secondary);
                sb.append("}");
                return sb.toString();
            case 13:
                return "AttributeStrategy:\n  " + ((TypedResourceHolder) this.secondary);
            case 14:
                // Lists groups from the sentinel's next side, for example "GroupedLinkedMap(
                // {k1:2}, {k2:0} )". The last ", " is trimmed only when there is at least one
                // group.
                StringBuilder result = new StringBuilder("GroupedLinkedMap( ");
                GroupEntry lruEntry = ((GroupEntry) this.primary).next;
                boolean entryFound;
                for (entryFound = false; !lruEntry.equals((GroupEntry) this.primary); entryFound = true) {
                    result.append('{');
                    result.append(lruEntry.key);
                    result.append(':');
                    List list2 = lruEntry.values;
                    result.append(list2 != null ? list2.size() : 0);
                    result.append("}, ");
                    lruEntry = lruEntry.next;
                }
                if (entryFound) {
                    result.delete(result.length() - 2, result.length());
                }
                result.append(" )");
                return result.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 0 removes the manager listener before the map entry. If the removal throws, the entry
     * stays in the map.
     */
    @Override
    public final void unRegistBBKAccountsUpdateListener(AccountsStateCallback accountsStateCB) {
        switch (this.kind) {
            case 0:
                DensityUtils.info("AMLoginPresenter", "unRegistBBKAccountsUpdateListener");
                if (accountsStateCB != null && ((ConcurrentHashMap) this.primary).containsKey(accountsStateCB)) {
                    try {
                        DensityUtils.debug("AMLoginPresenter", "unRegistBBKAccountsUpdateListener remove accountmanager");
                        ((AccountManager) this.secondary).removeOnAccountsUpdatedListener((OnAccountsUpdateListener) ((ConcurrentHashMap) this.primary).get(accountsStateCB));
                        ((ConcurrentHashMap) this.primary).remove(accountsStateCB);

                    } catch (Exception e) {
                        DensityUtils.error(e);
                    }
                    return;
                }
                return;
            default:
                DensityUtils.info("AccountProviderLoginPresenter", "unRegistBBKAccountsUpdateListener");
                if (accountsStateCB != null) {
                    ((CopyOnWriteArrayList) this.primary).remove(accountsStateCB);
                    return;
                }
                return;
        }
    }

    /**
     * emojiCompatEnabled defaults to true when the attribute is absent. The typed array is
     * recycled even if reading it throws.
     */
    public final void initEmojiEnabled(AttributeSet attributeSet, int defStyleAttr) {
        Context context = ((EditText) this.primary).getContext();
        TypedArray obtainAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AppCompatTextView, defStyleAttr, 0);
        boolean enabled = true;
        try {
            int attr = R.styleable.AppCompatTextView_emojiCompatEnabled;
            if (obtainAttributes.hasValue(attr)) {
                enabled = obtainAttributes.getBoolean(attr, true);
            }
        } finally {
            obtainAttributes.recycle();
        }
        ((AccountInfoNonSysAppImpl) ((DeviceInfoParser) this.secondary).helper).onFocusChanged(enabled);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e); the method never returns.
        throw (T) thrown;
    }
}
