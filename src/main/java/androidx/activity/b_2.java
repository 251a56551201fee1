/*
 * Packs many small deferred UI and service tasks into one Runnable, so a single class can be
 * posted to handlers or views with an integer kind and the object it acts on. The constructor
 * stores both. run switches on the kind, casts the stored object to the type that branch expects
 * and, in most branches, checks that it is non-null. It then performs one short action, such as
 * redrawing a view, clearing a flag, measuring layout bounds or padding content below a toolbar.
 * Instances share no state with each other beyond the target object's own fields.
 */
package androidx.activity;

import app.compat2.AgentUtils;
import app.ambientlight.AmbientLightDrawable;
import app.ambientlight.BaseEffectDrawable;
import app.chat.presenter.ChatView;
import kotlin.jvm.internal.Intrinsics;
import app.detect.DocAndCardFragment;
import app.detect2.DetectExecutors;
import facedetect.FaceDetectFragment;
import app.scan4.ScanRecognizeModel;
import settingsui.SettingsScrollListener;
import taskclient.TaskClientRemoteLLM;
import taskclient.TaskClientRemoteWebSocketOptic;
import app.ui.ContextHost;
import app.ui.VoiceWaveAnimator;
import app.util.AccessibilityUtils;
import app.util.SystemUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.view.View;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.evmevik.app.EvmeVikApplication;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.chat.input.InputChatPresenter;
import com.vivo.evmevik.chat.retake.RetakeActivity;
import com.vivo.evmevik.common.provider.IDataService;
import com.vivo.evmevik.main.widget.SubModelSelectView;
import com.vivo.evmevik.settings.ui.AdjustSpeechRateActivity;
import com.vivo.evmevik.settings.ui.AdjustToneColorActivity;
import com.vivo.evmevik.settings.ui.FAQActivity;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.B_2;

/**
 * Runs one of many unrelated actions, picked by the kind fixed at construction. The target must be
 * of the type that kind's branch casts to, or run throws ClassCastException. Any kind outside 6 to
 * 28 takes the default branch.
 */
public final class b_2
  implements Runnable
{
  /**
   * Selects the branch in run. It is final and set at construction, so one instance runs the same
   * action every time.
   */
  public final int a;
  /**
   * The object the chosen branch acts on. Its required type depends on a, and it is cast only when
   * run executes, so a wrong type fails then rather than at construction.
   */
  public final Object b;

  public b_2(int kind, Object target)
  {
    this.a = kind;
    this.b = target;
  }

  @Override
  public final void run()
  {
    // Kinds 8 and 24 have no case, so they also fall through to the default branch.
    switch (this.a)
    {
    case 6:
      {
        BaseEffectDrawable drawable = (AmbientLightDrawable)this.b;
        // The drawable holds its view weakly, so get returns null once the view is gone and
        // nothing is redrawn. postInvalidate queues the redraw on the view's UI thread, so this
        // branch may run on any thread.
        View view = (View)drawable.viewRef.get();
        if (view != null)
          view.postInvalidate();
        return;
      }
    case 7:
      {
        // Same action as kind 6.
        BaseEffectDrawable drawable = (AmbientLightDrawable)this.b;
        View view = (View)drawable.viewRef.get();
        if (view != null)
          view.postInvalidate();
        return;
      }
    case 9:
      {
        Intrinsics.checkNotNullParameter((TaskClientRemoteLLM)this.b, "this$0");
        Object remoteService = TaskClientRemoteLLM.remoteService;
        return;
      }
    case 10:
      {
        TaskClientRemoteWebSocketOptic client = (TaskClientRemoteWebSocketOptic)this.b;
        Intrinsics.checkNotNullParameter(client, "this$0");
        // Only the client's started flag is reset to false; nothing else on the client is changed
        // here.
        client.isStarted.set(false);
        return;
      }
    case 11:
      {
        LogUtils.log("SensorAngleManager", "StableRunnable onAngleStable");
        // always ends in a NullPointerException
        throw null;
      }
    case 12:
      {
        EvmeVikApplication application = (EvmeVikApplication)this.b;
        Intrinsics.checkNotNullParameter(application, "this$0");
        // Initialises the detector on the shared DetectExecutors handle. The application object is
        // null-checked but not otherwise used.
        EvmeVikHelper.initDetector(DetectExecutors.handle, "EvmeVikApplication");
        return;
      }
    case 13:
      {
        InputChatActivity activity = (InputChatActivity)this.b;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Each of the three reads fetches bottomLayout again and checks it for null, so a missing
        // layout leaves width and height null and the location at zero.
        View layout = activity.bottomLayout;
        Integer width;
        if (layout != null)
          width = layout.getMeasuredWidth();
        else
          width = null;
        Integer height = null;
        layout = activity.bottomLayout;
        if (layout != null)
          height = layout.getMeasuredHeight();
        int[] location = new int[2];
        layout = activity.bottomLayout;
        if (layout != null)
          layout.getLocationOnScreen(location);
        // The bounds are replaced only when both sizes were read; otherwise the earlier
        // touchBounds is kept and logged as it is. Example: location (0, 1800), width 1080 and
        // height 200 give RectF(0, 1800, 1080, 2000).
        if ((width != null) && (height != null))
          activity.touchBounds = new RectF(location[0], location[1], width.intValue() + location[0], height.intValue() + location[1]);
        VisionLog.debug("InputChatActivity", "reset mBottomRect:" + activity.touchBounds);
        return;
      }
    case 14:
      {
        InputChatPresenter presenter = (InputChatPresenter)this.b;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // The presenter's view must be an InputChatActivity, or this throws ClassCastException. A
        // null edit text fails the null check before the length is checked.
        EditText input = ((InputChatActivity)(ChatView)presenter.mView).inputEditText;
        Intrinsics.checkNotNull(input);
        presenter.checkTextLength(input.getText());
        return;
      }
    case 15:
      {
        RetakeActivity activity = (RetakeActivity)this.b;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The result (-1, RESULT_OK) is set before the activity finishes, 200 ms later.
        activity.setResult(-1);
        activity.getWindow().getDecorView().postDelayed(activity::finish, 200L);
        return;
      }
    case 16:
      {
        VFastScrollView scrollView = (VFastScrollView)this.b;
        Intrinsics.checkNotNullParameter(scrollView, "$this_apply");
        // Shows the scroll bar of the view this runnable was built for; kind 17 does the same for
        // the nested variant.
        scrollView.setScrollBarShow(true);
        return;
      }
    case 17:
      {
        VFastNestedScrollView scrollView = (VFastNestedScrollView)this.b;
        Intrinsics.checkNotNullParameter(scrollView, "$this_apply");
        scrollView.setScrollBarShow(true);
        return;
      }
    case 18:
      {
        ContextHost host = (ContextHost)this.b;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // Returns the host page to its default status.
        host.setPageStatus("status_default");
        return;
      }
    case 19:
      {
        VoiceWaveAnimator waveAnimator = (VoiceWaveAnimator)this.b;
        Intrinsics.checkNotNullParameter(waveAnimator, "this$0");
        // Cancelling a running animator before start makes it restart from the beginning instead
        // of carrying on. A null animator is left alone.
        ValueAnimator animator = waveAnimator.animator;
        if ((animator != null) && (animator.isRunning()))
          animator.cancel();
        if (animator != null)
          animator.start();
        return;
      }
    case 20:
      {
        DocAndCardFragment fragment = (DocAndCardFragment)this.b;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Both fragment branches pass the fragment to a static helper rather than calling an
        // instance method.
        DocAndCardFragment.loadRecentPhoto(fragment);
        return;
      }
    case 21:
      {
        FaceDetectFragment fragment = (FaceDetectFragment)this.b;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FaceDetectFragment.updateAlbumEntry(fragment);
        return;
      }
    case 22:
      {
        SubModelSelectView selectView = (SubModelSelectView)this.b;
        Intrinsics.checkNotNullParameter(selectView, "this$0");
        // Reselects the view's default item, passing true for both flags.
        selectView.selectItem(selectView.defaultSelectItem, true, true);
        return;
      }
    case 23:
      {
        View animationView = (LottieAnimationView)this.b;
        Intrinsics.checkNotNullParameter(animationView, "$this_apply");
        int[] location = new int[2];
        // Finds the animation's centre in screen coordinates. Example: left 40 and width 100 give
        // centerX 90; top 500 and height 60 give centerY 530. Integer division drops the half
        // pixel for odd sizes.
        animationView.getLocationOnScreen(location);
        int left = location[0];
        int centerX = animationView.getWidth() / 2 + left;
        int top = location[1];
        int centerY = animationView.getHeight() / 2 + top;
        // Looks up the data service by route. If nothing is registered or the result is not an
        // IDataService, an error is logged and no offsets are stored.
        Object provider = ARouter.getInstance().build("/service/data").navigation();
        IDataService dataService = null;
        if (provider instanceof IDataService)
          dataService = (IDataService)provider;
        if (dataService == null)
        {
          VisionLog.error("LiveRecognizeFragment", "IDataService is null. Did you forget to register or annotate correctly?");
        }
        else
        {
          dataService.put("value", "key");
          // put takes the value first and the key second, so the centre is stored under
          // offset_left and offset_bottom.
          dataService.put(centerX, "offset_left");
          dataService.put(centerY, "offset_bottom");
        }
        return;
      }
    case 25:
      {
        ScanRecognizeModel model = (ScanRecognizeModel)this.b;
        Intrinsics.checkNotNullParameter(model, "this$0");
        model.applyWidth();
        return;
      }
    case 26:
      {
        AdjustSpeechRateActivity activity = (AdjustSpeechRateActivity)this.b;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        VToolbar toolbar = activity.toolbar;
        Intrinsics.checkNotNull(toolbar);
        // The toolbar's measured height is kept in state and used as the content's top padding, so
        // the content starts below the toolbar.
        activity.state = toolbar.getVToolbarMeasureHeight();
        // From ROM version 15 on, the start, end and bottom padding are kept; on older ROMs they
        // are set to zero. Example: a toolbar height of 168 on an older ROM gives padding (0, 168,
        // 0, 0).
        if (SystemUtils.INSTANCE.isRomVersionAtLeast15())
        {
          View layout = activity.gridLayout;
          if (layout != null)
            layout.setPadding(layout.getPaddingStart(), activity.state, layout.getPaddingEnd(), layout.getPaddingBottom());
        }
        else
        {
          View layout = activity.gridLayout;
          if (layout != null)
            layout.setPadding(0, activity.state, 0, 0);
        }
        View scrollView = activity.scrollView;
        if (scrollView != null)
          scrollView.setOnScrollChangeListener(new SettingsScrollListener(activity));
        return;
      }
    case 27:
      {
        AdjustToneColorActivity activity = (AdjustToneColorActivity)this.b;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        VToolbar toolbar = activity.titleBar;
        Intrinsics.checkNotNull(toolbar);
        // Same layout steps as kind 26, applied to contentLayout and this activity's scroll view.
        activity.state = toolbar.getVToolbarMeasureHeight();
        if (SystemUtils.INSTANCE.isRomVersionAtLeast15())
        {
          View layout = activity.contentLayout;
          if (layout != null)
            layout.setPadding(layout.getPaddingStart(), activity.state, layout.getPaddingEnd(), layout.getPaddingBottom());
        }
        else
        {
          View layout = activity.contentLayout;
          if (layout != null)
            layout.setPadding(0, activity.state, 0, 0);
        }
        View scrollView = activity.scrollView;
        if (scrollView != null)
          scrollView.setOnScrollChangeListener(new SettingsScrollListener(activity));
        return;
      }
    case 28:
      {
        FAQActivity activity = (FAQActivity)this.b;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Returns the FAQ page to its default status.
        activity.showStatus("status_default");
        return;
      }
    default:
      {
        // Any kind without its own case arrives here, so the target must then be a
        // QuickStartSettingActivity.
        QuickStartSettingActivity activity = (QuickStartSettingActivity)this.b;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        VToolbar toolbar = activity.toolbar;
        Intrinsics.checkNotNull(toolbar);
        activity.state = toolbar.getVToolbarMeasureHeight();
        // Unlike kinds 26 and 27, the two ROM paths pad different views: gridContentParent on
        // newer ROMs and contentParent on older ones.
        if (SystemUtils.INSTANCE.isRomVersionAtLeast15())
        {
          View layout = activity.gridContentParent;
          if (layout != null)
            layout.setPadding(layout.getPaddingStart(), activity.state, layout.getPaddingEnd(), layout.getPaddingBottom());
        }
        else
        {
          View layout = activity.contentParent;
          if (layout != null)
            layout.setPadding(0, activity.state, 0, 0);
        }
        View scrollView = activity.scrollView;
        if (scrollView != null)
          scrollView.setOnScrollChangeListener(new SettingsScrollListener(activity));
        return;
      }
    }
  }
}
