package ui.actionmode;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.p_2;
import androidx.emoji2.text.u_2;

import app.lighteffect.Animation;
import app.lighteffect.AnimationGroup;
import ambient.controller.AnimationController;
import ambient.effect.AmbientEffectNode;
import ambient.effect.AnimationEndListener;

import app.dns.task.RequestContext;
import app.http.BackupHostRequest;
import app.http.HostVerifier;
import app.search.view.ImeStateObserver;
import app.tabs.VTabLayoutInternal;

import collection.IndexedMap;
import collection.LongKeyArray;
import collection.SimpleMap;
import dialog.ConfigHolder;
import descriptors.ClassDescriptor;
import descriptors.ClassRequest;
import classscope.ClassResolver;
import descriptors.ModuleDescriptor;
import deserialization.DeserializedClassDescriptor;
import dimens.DimensionSet;
import httpdns.dispatch.Dispatcher;
import dns.config.DnsConfig;
import event.EventInfo;
import flatbuffer.EmojiMetadataTable;
import flatbuffer.FlatTable;
import functions.SelectorFunction;
import iterables.IterableUtils;
import keyframe.KeyValue;
import lambdas.ComputeFunction;
import maps.MapUtils;
import menu.MenuItemImpl;
import metadata.NameResolver;
import names.NameUtils;
import pools.ObjectPool;
import pools.PoolEntry;
import protobuf.EnumEntry;
import quality.MessageHandler;
import quality.UploadReporter;
import net.synerel.RequestParams;
import serialization.DeserializationContext;
import singleupload.SingleEventUploader;
import app.lazy.LazyValue;
import storage.MemoizedFunctionImpl;
import storage.MemoizedStorage;
import storage.StorageManager;
import substitution.ClassId;
import tab.TabAnimationConfigHolder;
import traceupload.TraceUploader;
import app.compat2.DensityUtils;
import app.util.VisionLog;

import com.torviria.core.utils.LogUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.UploadRecorder;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;
import com.vivo.vcodeimpl.db.trace.TraceDbManager;

import ui.ForceAccessibilityDelegate;
import ui.MenuBuilder;
import ui.MenuItemWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import kotlinx.coroutines.b0_2;
import kotlinx.coroutines.k0_2;

import org.json.JSONObject;

/**
 * What the four Object slots hold depends on kind and the constructor used, and every cast below
 * assumes that pairing; a method used on another kind fails with ClassCastException or
 * NullPointerException.
 */
public final class JobHolder implements ActionModeCallback, cancellation.Callback, AnimationEndListener, upload.Listener {
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object extra;

    public static JobHolder instance;

    @Override
    public final void onUploadSuccess(Object data) {
        // Both branches delegate, and handleUploadSuccess picks the path by kind itself. data must
        // be a JSONObject or the cast throws.
        switch (this.kind) {
            case 17:
                handleUploadSuccess((JSONObject) data);
                return;
            default:
                handleUploadSuccess((JSONObject) data);
                return;
        }
    }

    @Override
    public final void onImmediateUploadFailed(int failCode, String msg) {
        // Kind 17 expects a SingleEvent in primary, the upload id in secondary and the uploader in
        // extra; any other kind takes the trace path with a TraceDbEntity. Both log, report, drop
        // the record, then pass failCode on.
        switch (this.kind) {
            case 17:
                String logEntry = SingleEventUploader.TAG;
                StringBuilder errorBuilder = new StringBuilder("imme single upload fail immediate -> delay ");
                errorBuilder.append(((SingleEvent) this.primary).getEventId());
                errorBuilder.append(", ");
                errorBuilder.append(msg);
                LogUtil.i(logEntry, errorBuilder.toString());
                PCConnUtil.eventReport(((SingleEvent) this.primary).getRid(), 1, "upload fail");
                SingleEventUploader.getInstance().remove((SingleEvent) this.primary);
                SingleEventUploader.onUploadFailed((SingleEventUploader) this.extra, (String) this.secondary, failCode);
                return;
            default:
                logEntry = TraceUploader.TAG;
                errorBuilder = new StringBuilder("immediate trace event upload fail ");
                errorBuilder.append(((TraceDbEntity) this.primary).getEventId());
                errorBuilder.append(", ");
                errorBuilder.append(msg);
                LogUtil.i(logEntry, errorBuilder.toString());
                PCConnUtil.eventReport(((TraceDbEntity) this.primary).getRid(), 1, "upload fail");
                TraceDbManager.getInstance().delete((TraceDbEntity) this.primary);
                TraceUploader.onUploadFailed((TraceUploader) this.extra, (String) this.secondary, failCode);
        }
    }

    // Ends the pending view transition when the animation is cancelled
    @Override
    public final void onCancel() {
        ((View) this.primary).clearAnimation();
        ((ViewGroup) this.secondary).endViewTransition((View) this.primary);
        ((androidx.fragment.app.h_2) this.tertiary).a();
    }

    /**
     * Kind 0: secondary is the context, tertiary caches one wrapper per mode, extra caches one
     * Menu per MenuBuilder.
     */
    public JobHolder(Context context, ActionMode.Callback callback) {
        this.kind = 0;
        this.secondary = context;
        this.primary = callback;
        this.tertiary = new ArrayList();
        this.extra = new SimpleMap();
    }

    @Override
    public final boolean onPrepareActionMode2(ActionModeBase mode, MenuBuilder menu) {
        // Cached wrappers give the framework callback the same mode and menu objects on every
        // call.
        return ((ActionMode.Callback) this.primary).onPrepareActionMode(getWrapper(mode), getMenuWrapper(menu));
    }

    @Override
    public final boolean onActionItemClicked2(ActionModeBase mode, MenuItem item) {
        // The item wrapper is built anew per click; item must be a MenuItemImpl.
        return ((ActionMode.Callback) this.primary).onActionItemClicked(getWrapper(mode), new MenuItemWrapper((Context) this.secondary, (MenuItemImpl) item));
    }

    @Override
    public final boolean onCreateActionMode2(ActionModeBase mode, MenuBuilder menu) {
        return ((ActionMode.Callback) this.primary).onCreateActionMode(getWrapper(mode), getMenuWrapper(menu));
    }

    @Override
    public final void onDestroyActionMode2(ActionModeBase mode) {
        ((ActionMode.Callback) this.primary).onDestroyActionMode(getWrapper(mode));
    }


    /**
     * Kind 6: start and end matrix keyframes in primary and secondary, transform lists in tertiary
     * and extra.
     */
    public JobHolder(KeyValue startMatrixKeyframeValue, KeyValue endMatrixKeyframeValue
            , animation.KeyframeListValue startTransformKeyframeValue, animation.KeyframeListValue endTransformKeyframeValue) {
        this.kind = 6;
        this.primary = startMatrixKeyframeValue;
        this.secondary = endMatrixKeyframeValue;
        this.tertiary = startTransformKeyframeValue;
        this.extra = endTransformKeyframeValue;
    }

    public final InputChatModelCompanion getWrapper(ActionModeBase mode) {
        int version;
        InputChatModelCompanion companion;
        // Linear search by identity that skips null entries. Nothing here removes entries, so the
        // list keeps one wrapper per distinct mode seen.
        int count = ((ArrayList) this.tertiary).size();
        int i = 0;
        for (version = count; i < version; version = version) {
            companion = (InputChatModelCompanion) ((ArrayList) this.tertiary).get(i);
            if (companion != null && companion.mode == mode) {
                return companion;
            }
            i++;
        }
        companion = new InputChatModelCompanion((Context) this.secondary, mode);
        ((ArrayList) this.tertiary).add(companion);
        return companion;
    }

    public final Menu getMenuWrapper(MenuBuilder menu) {
        Menu menuImpl = (Menu) ((SimpleMap) this.extra).get(menu);
        if (menuImpl == null) {
            menuImpl = new ForceAccessibilityDelegate((Context) this.secondary, menu);
            ((SimpleMap) this.extra).put(menu, menuImpl);
        }
        return menuImpl;
    }


    public JobHolder(Typeface typeface, EmojiMetadataTable table) {
        this.kind = 3;
        this.extra = typeface;
        this.primary = table;
        this.tertiary = new u_2(1024);
        // Length of the metadata list, read from the flat buffer table
        FlatTable metadata = (EmojiMetadataTable) this.primary;
        // offset gives 0 when the field is absent, so the length is 0. Otherwise the vector's
        // relative offset sits at table position plus field offset, and the vector begins with its
        // length: position 100, offset 8, value 20 at 108, length read at 128.
        int listOffset = metadata.offset(6);
        int listLength;
        if (listOffset != 0) {
            int vectorPosition = listOffset + metadata.position;
            int lengthPosition = metadata.buffer.getInt(vectorPosition) + vectorPosition;
            listLength = metadata.buffer.getInt(lengthPosition);
        } else {
            listLength = 0;
        }
        // Two chars per entry fit any code point, since Character.toChars writes one or two; entry
        // i starts at 2i, and a BMP code point leaves the second char 0.
        char[] data = new char[listLength * 2];
        this.secondary = data;
        FlatTable entries = (EmojiMetadataTable) this.primary;
        int entriesOffset = entries.offset(6);
        int emojiReservedSpace;
        if (entriesOffset != 0) {
            int vectorPosition = entriesOffset + entries.position;
            int lengthPosition = entries.buffer.getInt(vectorPosition) + vectorPosition;
            emojiReservedSpace = entries.buffer.getInt(lengthPosition);
        } else {
            emojiReservedSpace = 0;
        }
        for (int index = 0; index < emojiReservedSpace; index++) {
            p_2 emoji = new p_2(this, index);
            FlatTable item = emoji.c();
            int codepointOffset = item.offset(4);
            int codepoint = codepointOffset != 0 ? item.buffer.getInt(codepointOffset + item.position) : 0;
            Character.toChars(codepoint, (char[]) this.secondary, index * 2);
            // Requires b() > 0, the precondition for the b() - 1 passed on the next line.
            DensityUtils.check("invalid metadata codepoint length", emoji.b() > 0);
            ((u_2) this.tertiary).a(emoji, 0, emoji.b() - 1);
        }
    }


    public JobHolder(VTabLayoutInternal primary) {
        this.kind = 10;
        this.primary = primary;
    }

    /**
     * Needs a DnsConfig in tertiary and a ConfigHolder in extra, as kind 11 sets; config type 1
     * maps to 1, any other value to 0.
     */
    public final BackupHostRequest createRequest(String host) {
        request.RequestContext binding = new request.RequestContext((DnsConfig) this.tertiary, 2);
        int type = ((DnsConfig) this.tertiary).type != 1 ? 0 : 1;
        return new BackupHostRequest(binding, type, host, (ConfigHolder) this.extra, (DnsConfig) this.tertiary);
    }

    /**
     * Order is log, report, mark the request done, then hand the response to the uploader. Kind 17
     * reports a count of 1 with the id from tertiary; other kinds report the tertiary list's size
     * but only primary's id.
     */
    public final void handleUploadSuccess(JSONObject response) {
        switch (this.kind) {
            case 17: {
                LogUtil.i(SingleEventUploader.TAG, "immediate single upload success");
                PCConnUtil.eventReport(((SingleEvent) this.primary).getRid(), 2, null);
                UploadReporter reporter = UploadReporter.getInstance();
                String uploadId = (String) this.secondary;
                reporter.report(1, new String[]{((EventInfo) this.tertiary).getEventId()}, uploadId);
                UploadRecorder.getInstance().onRequestDone((String) this.secondary);
                SingleEventUploader.onUploadSuccess((SingleEventUploader) this.extra, response, (String) this.secondary);
                return;
            }
            default: {
                LogUtil.i(TraceUploader.TAG, "immediate trace event upload success");
                PCConnUtil.eventReport(((TraceDbEntity) this.primary).getRid(), 2, null);
                UploadReporter reporter = UploadReporter.getInstance();
                String uploadId = (String) this.secondary;
                reporter.report(((List) this.tertiary).size(), new String[]{((TraceDbEntity) this.primary).getEventId()}, uploadId);
                UploadRecorder.getInstance().onRequestDone((String) this.secondary);
                TraceUploader.onUploadSuccess((TraceUploader) this.extra, response, (String) this.secondary);
                return;
            }
        }
    }

    /**
     * primary must hold the SSLSocketFactory. The new verifier replaces secondary and the same
     * instance goes to the task.
     */
    public final RequestContext createCall(Dispatcher d3dispatcher, BackupHostRequest backupHostRequest, RequestParams messageRequest) {
        DnsConfig config = (DnsConfig) this.tertiary;
        if (config == null) {
            throw new RuntimeException("request and config must be not null!");
        }
        HostVerifier safeHostnameVerifier = new HostVerifier(backupHostRequest, 0);
        this.secondary = safeHostnameVerifier;
        return new RequestContext(d3dispatcher, backupHostRequest, config, (SSLSocketFactory) this.primary, safeHostnameVerifier, messageRequest, 1);
    }

    public JobHolder(Object extra, Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }


    public final void cancel() {
        // primary is the log tag and survives; the other slots are cleared after use, so a
        // repeated cancel only logs.
        VisionLog.debug((String) this.primary, "cancel");
        if (this.tertiary != null) {
            ((k0_2) this.tertiary).a(null);
        }
        if (this.extra != null) {
            ((b0_2) this.extra).a(null);
        }
        this.tertiary = null;
        this.extra = null;
        this.secondary = null;
    }

    public JobHolder(DnsConfig dnsConfig, ConfigHolder configHolder) {
        this.kind = 11;
        this.tertiary = dnsConfig;
        this.extra = configHolder;
    }

    public JobHolder(DeserializedClassDescriptor descriptor) {
        this.kind = 16;
        this.extra = descriptor;
        List entryList = descriptor.classProto.enumEntryList;
        Iterable iterable = (Iterable) entryList;
        int capacity = MapUtils.mapCapacity(IterableUtils.collectionSizeOrDefault(iterable));
        int initialCapacity = capacity >= 16 ? capacity : 16;
        // Enum entries keyed by their resolved name
        Map map = new LinkedHashMap<>(initialCapacity);
        // The map keeps proto order; if two entries resolve to one name, the later value wins but
        // the key keeps its first position, and capacity never goes below 16.
        for (Object element : iterable) {
            EnumEntry entry = (EnumEntry) element;
            NameResolver nameResolver = (NameResolver) ((DeserializedClassDescriptor) this.extra).context.nameResolver;
            map.put(NameUtils.getName(nameResolver, entry.name), element);
        }
        this.primary = map;
        DeserializationContext context = descriptor.context;
        StorageManager storageManager = context.getStorageManager();
        this.secondary = ((MemoizedStorage) storageManager).createLazyValue(new SelectorFunction(26, this));
        MemoizedStorage lazyStorage = (MemoizedStorage) context.getStorageManager();
        this.tertiary = new LazyValue(lazyStorage, new ComputeFunction(17, this));
    }

    /**
     * Depth-first topological sort over extra, which maps a node to its list of successors; each
     * node is appended after everything it points to, so a -> [b], b -> [c] yields c, b, a. cycle
     * holds the current path, and meeting a node on it throws.
     */
    public final void visit(Object from, ArrayList result, HashSet cycle) {
        // Finished nodes return at once, so a shared target is added only once.
        if (result.contains(from)) {
            return;
        }
        if (cycle.contains(from)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        cycle.add(from);
        SimpleMap graph = (SimpleMap) this.extra;
        Object target = from;
        ArrayList edges = (ArrayList) graph.get(target);
        if (edges != null) {
            int i = 0;
            int length = edges.size();
            while (i < length) {
                visit(edges.get(i), result, cycle);
                i++;
            }
        }
        // Leaving the path before finishing lets another branch reach this node through the result
        // check instead of the cycle error.
        cycle.remove(from);
        result.add(from);
    }




    /**
     * Kind 15: tertiary is the storage manager, extra the module; primary and secondary are
     * memoized over ClassResolver variants 1 and 0.
     */
    public JobHolder(StorageManager storageManager, ModuleDescriptor moduleDescriptor) {
        this.kind = 15;
        this.tertiary = storageManager;
        this.extra = moduleDescriptor;
        this.primary = ((MemoizedStorage) storageManager).createMemoized(new ClassResolver(this, 1));
        this.secondary = ((MemoizedStorage) this.tertiary).createMemoized(new ClassResolver(this, 0));
    }

    public final ClassDescriptor findClass(ClassId classId, List typeParametersCount) {
        return (ClassDescriptor) ((MemoizedFunctionImpl) this.secondary).invoke(new ClassRequest(classId, typeParametersCount));
    }

    /**
     * mode 0 with subMode 2 reads tertiary, mode 0 otherwise secondary, any other mode extra.
     * Falls back when the set is null, index is outside 0..3, or the stored id is 0 or less: with
     * target {0, 12, 0, 0}, index 1 gives 12 and index 0 gives fallback.
     */
    public final int resolveDimension(int index, int mode, int subMode, int fallback) {
        DimensionSet cache = mode == 0 ? subMode == 2 ? (DimensionSet) this.tertiary : (DimensionSet) this.secondary : (DimensionSet) this.extra;
        if (cache == null) {
            return fallback;
        }
        int typeId = 0;
        if (index >= 0 && index <= 3) {
            typeId = ((int[]) cache.target)[index];
        }
        return typeId > 0 ? typeId : fallback;
    }

    public final int resolveTabDimension(int index, int fallback) {
        // Same rule keyed by tab mode: 0 reads secondary, anything else extra; tertiary is never
        // used.
        DimensionSet cache = ((TabAnimationConfigHolder) this.primary).getTabMode() == 0 ? (DimensionSet) this.secondary : (DimensionSet) this.extra;
        if (cache == null) {
            return fallback;
        }
        int typeId = 0;
        if (index >= 0 && index <= 3) {
            typeId = ((int[]) cache.target)[index];
        }
        return typeId > 0 ? typeId : fallback;
    }

    /**
     * Notifies primary first, then removes the node's drawer and drops the animation from the
     * group keyed by effectId. extra is cast to both AmbientLightEffect and AnimationController,
     * so it must be both.
     */
    @Override
    public final void onAnimationEnd() {
        ((AnimationEndListener) this.primary).onAnimationEnd();
        ((AmbientLightEffect) this.extra).removeEffect(((AmbientEffectNode) this.secondary).drawer);
        LogUtils.v("AmbientLightEffect", new StringBuilder("effectId:").append(((AmbientEffectNode) this.secondary).effectId).append(" hideAnimation onAnimationEnd remove hideAnimation:").append(((Animation) this.tertiary).hashCode()).toString());
        AnimationController controller = (AnimationController) this.extra;
        int entryIndex = ((AmbientEffectNode) this.secondary).effectId;
        Animation animation = (Animation) this.tertiary;
        ConfigHolder configurationCache = controller.configHolder;
        if (animation != null) {
            AnimationGroup animGroup = (AnimationGroup) ((HashMap) configurationCache.groups).get(entryIndex);
            if (animGroup != null) {
                animGroup.animations.remove(animation);
                return;
            }
            return;
        }
    }

    public final void setServerErrorCode(String serverErrorCode) {
        Log.i("XuanYuan", "set XuanYuanServerError serverErrorCode code=" + serverErrorCode);
        this.primary = serverErrorCode;
    }

    public final void setServerErrorMessage(String serverErrorMessage) {
        Log.i("XuanYuan", "set XuanYuanServerError serverErrorMessage msg=" + serverErrorMessage);
        this.secondary = serverErrorMessage;
    }

    public final void setServerErrorRequestId(String serverErrorRequsetId) {
        Log.i("XuanYuan", "set XuanYuanServerError serverErrorRequsetId=" + serverErrorRequsetId);
        this.extra = serverErrorRequsetId;
    }

    /**
     * Kind 9: the application context is held weakly, and the observer gets a Handler on the main
     * looper.
     */
    public JobHolder(Context context) {
        this.kind = 9;
        this.primary = Settings.System.getUriFor("input_method_state");
        this.extra = new WeakReference(context.getApplicationContext());
        this.primary = Settings.System.getUriFor("input_method_state");
        this.secondary = new ImeStateObserver(this, new Handler(Looper.getMainLooper()));
    }

    // What the holder starts with depends on its kind
    public JobHolder(int kind) {
        this.kind = kind;
        // Kind 14 leaves every slot null; any kind not listed gets three ObjectPool(256, 0) and a
        // 32-element PoolEntry array.
        switch (kind) {
            case 2:
                this.primary = new ObjectPool(10, 1);
                this.extra = new SimpleMap(0);
                this.tertiary = new ArrayList();
                this.secondary = new HashSet();
                return;
            case 5:
                this.primary = new IndexedMap(0);
                this.secondary = new SparseArray();
                this.tertiary = new LongKeyArray();
                this.extra = new IndexedMap(0);
                return;
            case 8:
                this.primary = new Object();
                this.secondary = new Handler(Looper.getMainLooper(), new MessageHandler(2, this));
                return;
            case 13:
                this.primary = "JobWithBitmap";
                return;
            case 14:
                return;
            default:
                this.primary = new ObjectPool(256, 0);
                this.secondary = new ObjectPool(256, 0);
                this.tertiary = new ObjectPool(256, 0);
                this.extra = new PoolEntry[32];
        }
    }
}
