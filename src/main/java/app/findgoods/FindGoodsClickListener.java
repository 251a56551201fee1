/*
 * Click handler shared by the goods search screen's buttons; the clickId given at construction
 * picks what a click does. Id 0 cancels the running search, ids 1 to 3 answer the feedback dialog,
 * and any other id leaves the dialog to open the popup list page. The dialog answers act only
 * while the dialog is showing, so a tap after dismissal sends no second report.
 */
package app.findgoods;

import app.event.IdGenerator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.vivo.evmevik.findgoods.FindGoodsPresenter;
import com.vivo.evmevik.findgoods.R;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;
import com.vivo.evmevik.main.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import app.ui.ActivityAware;
import app.ui.AppContext;
import app.util.CommonUtils;
import main.guide.MainActivityCoroutine;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class FindGoodsClickListener implements View.OnClickListener {
    public final FindGoodsFragment fragment;

    public FindGoodsClickListener(FindGoodsFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }

    /**
     * Branch selector: 0, 1, 2 and 3 have their own cases, and every other value falls to the
     * default case.
     */
    public final int clickId;

    @Override
    public final void onClick(View v) {
        switch (clickId) {
            case 0: {
                // 取消寻找
                fragment.shouldAnimate = false;
                View findingView = fragment.toastLayout;
                if (findingView != null) {
                    findingView.setVisibility(View.GONE);
                }
                FindGoodsPresenter presenter = (FindGoodsPresenter) fragment.getPresenter();
                if (presenter != null) {
                    // The reset runs as a coroutine in the presenter's scope, so the steps below
                    // do not wait for it.
                    BuildersKt.launch(presenter, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> ResetGoodsTaskKt.resetGoodsTask(presenter, (Continuation) continuation));
                }
                String cancelText = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_cancel_now);
                v.announceForAccessibility(cancelText);
                fragment.updateVisualState(true);
                FragmentActivity activity = fragment.getActivity();
                ActivityAware aware;
                if (activity instanceof ActivityAware) {
                    aware = (ActivityAware) activity;
                } else {
                    aware = null;
                }
                if (aware != null) {
                    // An ActivityAware host is assumed to be MainActivity; any other
                    // implementation throws ClassCastException here.
                    MainActivity mainActivity = (MainActivity) aware;
                    CoroutineDispatcher scheduler = Dispatchers.getDefault();
                    BuildersKt.launch(mainActivity, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new MainActivityCoroutine(mainActivity, null));
                }
                IdGenerator.reportToggle(3, false);
                Handler searchHandler = fragment.animationHandler;
                if (searchHandler != null) {
                    // A null token removes every callback and message pending on the animation
                    // handler.
                    searchHandler.removeCallbacksAndMessages(null);
                }
                break;
            }
            case 1: {
                Dialog feedbackDialog = fragment.feedbackDialog;
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    String descriptionText = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_feedback_dialog_content_click_description);
                    v.announceForAccessibility(descriptionText);
                    Dialog dialog = fragment.feedbackDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Cases 1 and 2 differ only in the answer label sent with the report; case 3
                    // also skips the spoken confirmation.
                    IdGenerator.reportTriple("search_tab", "feedback", "right");
                }
                break;
            }
            case 2: {
                Dialog feedbackDialog = fragment.feedbackDialog;
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    String descriptionText = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_feedback_dialog_content_click_description);
                    v.announceForAccessibility(descriptionText);
                    Dialog dialog = fragment.feedbackDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    IdGenerator.reportTriple("search_tab", "feedback", " unright");
                }
                break;
            }
            case 3: {
                Dialog feedbackDialog = fragment.feedbackDialog;
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    Dialog dialog = fragment.feedbackDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    IdGenerator.reportTriple("search_tab", "feedback", "not_now");
                }
                break;
            }
            default: {
                // 关闭反馈对话框并打开弹出列表页
                Dialog feedbackDialog = fragment.feedbackDialog;
                // Only a showing dialog is dismissed; the popup list opens whether or not a dialog
                // was up.
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    Dialog dialog = fragment.feedbackDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                Handler handler = fragment.mainHandler;
                if (handler != null) {
                    // Drops every callback and message pending on the fragment's main handler
                    // before the screen is left.
                    handler.removeCallbacksAndMessages(null);
                }
                Handler feedbackHandler = fragment.mainHandler;
                if (feedbackHandler != null) {
                    feedbackHandler.removeCallbacksAndMessages(null);
                }
                fragment.shouldAnimate = false;
                fragment.pendingHide = true;
                // The camera surface stays shown when this screen stops for the popup list (CameraFragment.onStop).
                CommonUtils.isDescriptionRulerEnabled = false;
                fragment.updateVisualState(false);
                Intent intent = new Intent(fragment.getContext(), PopupFragmentActivity.class);
                ActivityResultLauncher launcher = fragment.resultLauncher;
                if (launcher != null) {
                    // The popup list opens through the fragment's result launcher, so its result
                    // goes to the callback registered for that launcher. With a null launcher
                    // nothing opens, but the transition below is still applied.
                    launcher.launch(intent);
                }
                fragment.requireActivity()
                        .overridePendingTransition(R.anim.retech_page_from_bottom, R.anim.retech_page_stay);
                break;
            }
        }
    }
}
