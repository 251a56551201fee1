/*
 * Runnable whose taskId picks one of three search-screen steps. Id 0 speaks the goods being
 * searched for, and id 1 closes the finding view and arms the feedback prompt. Any other id shows
 * the feedback dialog. Task 1 chains into the dialog step by posting a new task with id 2 on the
 * feedback handler.
 */
package app.findgoods;

import app.event.IdGenerator;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.main.MainActivity;

import java.util.Arrays;

import kotlinx.coroutines.Dispatchers;

import app.text.StringResources;
import app.ui.ActivityAware;
import main.guide.MainActivityCoroutine;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FindGoodsTask implements Runnable {
    public final FindGoodsFragment fragment;

    public FindGoodsTask(FindGoodsFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    public final int taskId;

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                // 播报正在寻找的商品
                View contentText = fragment.contentText;
                if (contentText != null) {
                    int cm_find_goods_finding = R.string.cm_find_goods_finding;
                    // Formats the localized finding text with the goods name as its only argument
                    // and announces it through the content view.
                    contentText.announceForAccessibility(String.format(StringResources.getString(CommonApplication.Companion,
                            cm_find_goods_finding, "getString(...)"), Arrays.copyOf(new Object[]{fragment.goodsName}, 1)));
                }
                break;
            }
            case 1: {
                View findingView = fragment.findingView;
                if (findingView != null) {
                    // 8 is View.GONE, so the finding view is removed from layout as well as
                    // hidden.
                    findingView.setVisibility(8);
                }
                FragmentActivity activity = fragment.getActivity();
                ActivityAware aware;
                if (activity instanceof ActivityAware) {
                    aware = (ActivityAware) activity;
                } else {
                    aware = null;
                }
                if (aware != null) {
                    MainActivity mainActivity = (MainActivity) aware;
                    kotlinx.coroutines.scheduling.d_2 scheduler = Dispatchers.getDefault();
                    BuildersKt.launch(mainActivity, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MainActivityCoroutine(mainActivity, null));
                }
                Handler handler = fragment.feedbackHandler;
                if (handler != null) {
                    // Clearing first leaves at most one pending dialog post however often this
                    // runs; e.g. two runs within 8 seconds show the dialog once.
                    handler.removeCallbacksAndMessages(null);
                }
                if (fragment.feedbackEnabled) {
                    // 8 秒后弹出反馈对话框
                    Handler feedbackHandler = fragment.feedbackHandler;
                    if (feedbackHandler != null) {
                        feedbackHandler.postDelayed(new FindGoodsTask(fragment, 2), 8000L);
                    }
                }
                break;
            }
            default: {
                View maskView = fragment.maskView;
                if (maskView != null) {
                    maskView.setClickable(true);
                }
                Dialog feedbackDialog = fragment.feedbackDialog;
                if (feedbackDialog != null) {
                    feedbackDialog.show();
                }
                // Reported each time this step runs, even when no dialog exists.
                IdGenerator.reportPair("search_tab", "feedback");
                break;
            }
        }
    }
}
