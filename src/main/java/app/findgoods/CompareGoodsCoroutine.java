/*
 * Background step of the goods search that checks one camera frame for the target goods and
 * decides what the search does next. The frame buffer is held only while the presenter's model is
 * queried under that model's monitor. Matching then compares the detected names with the target
 * and the class names configured for it. A match hands the names to the fragment and resets the
 * presenter's search state. Otherwise an expired timeout triggers a one-time not-found
 * announcement and the next frame is requested. Both returns clear presenter.detecting.
 */
package app.findgoods;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.evmevik.common.bean.FindGoodsBean;
import com.vivo.evmevik.common.configs.ClassesConfig;
import com.vivo.evmevik.common.configs.GoodsClasses;
import com.vivo.evmevik.findgoods.FindGoodsPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.express2.MoveBoolButtonStatus;
import app.ui.BaseFragment;
import app.ui.StreamState;
import app.util.ImageBufferManager;
import app.util.VisionLog;
import app.event.IdGenerator;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.CollectionsKt;

public final class CompareGoodsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public CompareGoodsCoroutine(StreamState streamState,
        FindGoodsPresenter findGoodsPresenter, Continuation continuation) {
        super(2, continuation);
        previewImage = streamState;
        presenter = findGoodsPresenter;
    }

    /**
     * Frame being queried; its buffer is acquired before the query and released right after it,
     * before any matching runs.
     */
    public final StreamState previewImage;

    public final FindGoodsPresenter presenter;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CompareGoodsCoroutine(previewImage, presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CompareGoodsCoroutine coroutine = (CompareGoodsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        // The body's own result is dropped and Unit is returned.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ImageBufferManager imageBufferManager = ImageBufferManager.INSTANCE;
        ImageBufferManager.acquireBuffer(previewImage);
        List<FindGoodsBean> findGoodsBeans;
        // 在模型锁内查询当前帧中的商品
        PreviewLock model = (PreviewLock) presenter.model;
        PreviewLock invisions = model;
        if (model != null) {
            StreamState streamState = previewImage;
            // The model object serves as the lock, so queries on the same model from different
            // coroutines do not overlap; a null model yields no beans.
            synchronized (invisions) {
                VisionLog.debug("FindGoodsModel", "queryForCurrentFrame");
                findGoodsBeans = MoveBoolButtonStatus.queryGoodsFromPreview(streamState);
            }
        } else {
            findGoodsBeans = null;
        }
        ImageBufferManager.releaseBuffer(previewImage);
        if (findGoodsBeans != null) {
            FindGoodsPresenter findGoodsPresenter = presenter;
            findGoodsPresenter.getClass();
            // Each pass logs one bean but runs the matching over the whole list, so every pass has
            // the same outcome: the first pass either returns with a match or the later passes
            // repeat the failed match. An empty list goes straight to the timeout check.
            Iterator<FindGoodsBean> it = findGoodsBeans.iterator();
            while (it.hasNext()) {
                VisionLog.debug(findGoodsPresenter.tag,
                    "start compare :" + it.next() + " keyword is:"
                        + findGoodsPresenter.goodsType);

                ArrayList arrayList = new ArrayList();
                ArrayList<String> classNames = new ArrayList<>();
                ArrayList<String> targetClasses = new ArrayList<>();
                for (Object object : findGoodsBeans) {
                    classNames.add(((FindGoodsBean) object).getGoodsName());
                }
                // Collects the goods key of every configured class group; a null list leaves it
                // empty, so only the exact-name fallback below can match.
                List<GoodsClasses> classesList = ClassesConfig.Companion.getInstance()
                    .getClassesList();
                ArrayList arrayList2 = new ArrayList();
                if (classesList != null) {
                    Iterator<GoodsClasses> it2 = classesList.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add(it2.next().getGoods());
                    }
                }
                // 目标商品属于某个大类时，同类名称也参与匹配
                if (findGoodsPresenter.goodsType != null
                    && arrayList2.contains(findGoodsPresenter.goodsType)) {
                    if (classesList != null) {
                        for (GoodsClasses goodsClasses : classesList) {
                            if (Intrinsics.areEqual(findGoodsPresenter.goodsType,
                                goodsClasses.getGoods())) {
                                List<String> classes2 = goodsClasses.getClasses();
                                if (classes2 != null) {
                                    targetClasses.addAll(classes2);
                                }
                            }
                        }
                    }
                    // The target name goes first, ahead of its class names; e.g. target cup with
                    // configured classes mug and glass gives [cup, mug, glass].
                    targetClasses.add(0,
                        findGoodsPresenter.goodsType);
                }
                // 取目标名称与当前帧商品名称的交集
                Iterable detectedNames = (Iterable) CollectionsKt.toSet(classNames);
                Collection utilClasses = CollectionsKt.toMutableSet(targetClasses);
                if (!(detectedNames instanceof Collection)) {
                    detectedNames = CollectionsKt.toList(detectedNames);
                }
                // Keeps only the target names that were detected: targets {cup, mug, glass} and
                // detected {mug, phone} give [mug]. The set conversions drop duplicates, and the
                // order follows the target set's insertion order.
                utilClasses.retainAll((Collection) detectedNames);
                List utilClasses2 = CollectionsKt.toMutableList(utilClasses);
                // Fallback for targets without a class group: each detected bean whose name equals
                // the target adds the target once, so two such beans give the target twice.
                if (utilClasses2.size() == 0) {
                    for (FindGoodsBean findGoodsBean : findGoodsBeans) {
                        if (TextUtils.equals(findGoodsBean.getGoodsName(),
                            findGoodsPresenter.goodsType)) {
                            String goodsType = findGoodsPresenter.goodsType;
                            if (goodsType != null) {
                                utilClasses2.add(goodsType);
                            }
                        }
                    }
                }
                if (!utilClasses2.isEmpty()) {
                    VisionLog.debug(findGoodsPresenter.tag, "find goods bean:" + utilClasses2);
                    FindGoodsView view = (FindGoodsView) findGoodsPresenter.view;
                    if (view != null) {
                        BaseFragment baseFragment = (FindGoodsFragment) view;
                        // The cast assumes the view is a FindGoodsFragment; onGoodsFound receives
                        // the matched names through the fragment's runInBackground.
                        baseFragment.runInBackground(() -> ((FindGoodsFragment) baseFragment).onGoodsFound(utilClasses2));
                    }
                    // Clearing the target and timestamp and setting running ends the search, which
                    // also keeps the not-found branch below from firing.
                    findGoodsPresenter.goodsType = null;
                    findGoodsPresenter.lastTime = 0L;
                    findGoodsPresenter.running = true;
                    presenter.detecting.set(false);
                    return Unit.INSTANCE;
                }
            }
            // 超时仍未找到时通知一次
            long uptimeMillis = SystemClock.elapsedRealtime();
            long lastTime = findGoodsPresenter.lastTime;
            // Fires only when a start time is recorded, more than timeoutMillis have passed and
            // running is still false. Setting running first makes it fire once: with lastTime
            // 10000 and timeout 30000, now 40001 fires and now 40000 does not.
            if (lastTime != 0 && uptimeMillis - lastTime > findGoodsPresenter.timeoutMillis
                && !findGoodsPresenter.running) {
                findGoodsPresenter.running = true;
                FindGoodsView view4 = (FindGoodsView) findGoodsPresenter.view;
                if (view4 != null) {
                    FindGoodsFragment findGoodsFragment = (FindGoodsFragment) view4;
                    VisionLog.debug("FindGoodsFragment", "notifyNotFind");
                    // The not-found speech runs as a coroutine in the fragment's scope, so this
                    // body does not wait for it.
                    BuildersKt.launch(findGoodsFragment, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (Function2) (scope, continuation) -> new FindGoodsNotFoundSpeaker(findGoodsFragment).speak((Continuation) continuation));
                    IdGenerator.reportToggle(2, false);
                }
            }
            // A next frame is requested after every unmatched query, whether or not it timed out;
            // when the query gave null, no request is made.
            FindGoodsView view2 = (FindGoodsView) findGoodsPresenter.view;
            if (view2 != null) {
                ((FindGoodsFragment) view2).requestNextFrame();
            }
        }
        presenter.detecting.set(false);
        return Unit.INSTANCE;
    }
}
