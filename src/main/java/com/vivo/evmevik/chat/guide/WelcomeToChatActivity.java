/*
 * Builds the chat welcome screen: it styles the system bars, binds five views, registers an
 * account listener and a back-press callback, and runs four staggered 0-to-1 value animators as
 * one AnimatorSet. Before animating, the slogan's top margin is set to a base plus an extra
 * offset, and the margin animator's listener gets both values. The set is cancelled in onStop and
 * onDestroy, and onDestroy also removes the account listener. finishNonChatActivities closes the
 * tracked chat activities, then either reopens the input chat route through ARouter or just
 * finishes, depending on the launching intent's "from" extra.
 */
package com.vivo.evmevik.chat.guide;

import app.util.UiUtils;

import app.text.StringUtils;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ChatBackHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.common.CommonApplication;

import app.util2.CommonUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.LoginStateTask;

import app.welcome.ItemClickListener;


import app.ui.BaseActivity;
import app.ui.AppContext;

import app.account.AccountHelper;

import app.welcome.ChatGuideAlphaListener;
import app.welcome.HeaderFadeListener;

import app.compat.StringLogHelper;

import app.ui.ActivityTracker;


@Route(path = "/module_chat/WelcomeToChatActivity")
public final class WelcomeToChatActivity extends BaseActivity {

    public static final int placeholder = 0;
    public final LoginStateTask businessListener = new LoginStateTask(1, this);
    public AnimatorSet animatorSet;

    public ConstraintLayout welcomeBgLayout;
    public ImageView chatIconView;
    public TextView aiSupportTipsView;
    public TextView sloganView;
    public TextView loginView;

    public final ChatBackHandler backPressedCallback = new ChatBackHandler(this, 2);

    /**
     * Runs before super.onCreate and setContentView, so the window flags and colors are applied
     * before any content is attached.
     */
    public final void setupWindow() {
        // Lets the app draw the system bar backgrounds, which the transparent colors below depend
        // on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Cleared so the navigation bar is not translucent and takes the color set below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));

        // For a device brand matching neither listed value, the tips view gets a bottom padding
        // from scaleDensityPx(40). The null check matters because the view fields are only
        // assigned after setContentView in onCreate.
        String brand = Build.BRAND;
        if (!CommonUtils.areEqual(brand, "vivo") && !CommonUtils.areEqual(brand, "iQOO")) {
            TextView textView = aiSupportTipsView;
            if (textView != null) {
                textView.setPadding(textView.getPaddingStart(), textView.getPaddingTop(), textView.getPaddingEnd(), UiUtils.scaleDensityPx(40.0F));
            }
        }
    }

    public final String getPageName() {
        return "WelcomeToChatActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_welcome_to_chat);

        welcomeBgLayout = findViewById(R.id.clWelcomeBg);
        chatIconView = findViewById(R.id.ivChatIcon);
        aiSupportTipsView = findViewById(R.id.tvAISupportTips);
        sloganView = findViewById(R.id.tvChatSlogan);
        loginView = findViewById(R.id.tvLogin);

        // Remove any earlier registration before registering again
        AccountHelper accountHelper = AccountHelper.getInstance();
        // The same listener instance is unregistered again in onDestroy, so registration and
        // removal both go through this field rather than a new object.
        LoginStateTask task = businessListener;
        accountHelper.unregisterAccountListener(task);
        AccountHelper.getInstance().registerAccountListener(task);

        if (sloganView != null) {
            UiUtils.setFontWeight(sloganView, "VIVO_80");
        }
        if (loginView != null) {
            loginView.setOnClickListener(new ItemClickListener(0, this));
        }

        // Timeline of the four animators below, which all start together: the first runs from 300
        // to 820 ms, the margin one from 820 to 1100 ms, the slogan one from 1100 to 1420 ms and
        // the login one from 1260 to 1580 ms, so the last two overlap by 160 ms.
        animatorSet = new AnimatorSet();

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnimator.setStartDelay(300L);
        alphaAnimator.setDuration(520L);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new ChatGuideAlphaListener(this, 0));

        ViewGroup.LayoutParams layoutParams;
        if (sloganView != null) {
            layoutParams = sloganView.getLayoutParams();
        } else {
            layoutParams = null;
        }
        ViewGroup.MarginLayoutParams viewMarginHolder = null;
        // Only MarginLayoutParams carry a top margin. With any other type, or with no slogan view,
        // viewMarginHolder stays null and no margin is set.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            viewMarginHolder = (ViewGroup.MarginLayoutParams) layoutParams;
        }

        // Both values are dp converted to pixels with rounding. At density 3.0, 366 dp gives
        // 1098.5 and then 1098 px, and 23 dp gives 69.5 and then 69 px, so the starting top margin
        // is 1167 px.
        int defaultMarginTop = (int) ((StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 366.0f) + 0.5f);
        int extraMargin = (int) ((23.0f * AppContext.getApplication2().getResources().getDisplayMetrics().density) + 0.5f);

        if (viewMarginHolder != null) {
            viewMarginHolder.topMargin = defaultMarginTop + extraMargin;
        }
        if (sloganView != null) {
            // When the layout params are not a ViewGroup.MarginLayoutParams this passes null.
            sloganView.setLayoutParams(viewMarginHolder);
        }

        ValueAnimator marginAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        marginAnimator.setStartDelay(820L);
        marginAnimator.setDuration(280L);
        marginAnimator.setInterpolator(new LinearInterpolator());
        // The listener receives the same params object that was set on the slogan view, together
        // with the base and extra margins; when the view has no MarginLayoutParams it receives
        // null.
        marginAnimator.addUpdateListener(new HeaderFadeListener(this, viewMarginHolder, defaultMarginTop, extraMargin));

        ValueAnimator sloganAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        sloganAlphaAnimator.setStartDelay(1100L);
        sloganAlphaAnimator.setDuration(320L);
        sloganAlphaAnimator.setInterpolator(new LinearInterpolator());
        sloganAlphaAnimator.addUpdateListener(new ChatGuideAlphaListener(this, 1));

        ValueAnimator loginAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        loginAlphaAnimator.setStartDelay(1260L);
        loginAlphaAnimator.setDuration(320L);
        loginAlphaAnimator.setInterpolator(new LinearInterpolator());
        loginAlphaAnimator.addUpdateListener(new ChatGuideAlphaListener(this, 2));

        AnimatorSet animatorSet2 = animatorSet;
        if (animatorSet2 != null) {
            animatorSet2.playTogether(alphaAnimator, marginAnimator, sloganAlphaAnimator, loginAlphaAnimator);
        }
        AnimatorSet animatorSet3 = animatorSet;
        if (animatorSet3 != null) {
            animatorSet3.start();
        }

        // The callback is added without a lifecycle owner, so the dispatcher keeps it until it is
        // removed.
        getOnBackPressedDispatcher().addCallback(backPressedCallback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AccountHelper.getInstance().unregisterAccountListener(businessListener);

        AnimatorSet animatorSet2 = animatorSet;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the staggered animation when the screen stops. Nothing in this class restarts it,
        // since the set is only started in onCreate.
        AnimatorSet animatorSet2 = animatorSet;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
    }

    /**
     * Finishes every tracked activity whose normalized class name equals either the input or the
     * auto chat activity class, then leaves this screen. When the launching intent's "from" extra
     * equals the input chat route, that route is opened through ARouter first.
     */
    public final void finishNonChatActivities() {
        String inputActivityClz = StringUtils.normalize("com.vivo.evmevik.chat.input.InputChatActivity").toString();
        String autoActivityClz = StringUtils.normalize("com.vivo.evmevik.chat.auto.AutoChatActivity").toString();
        // The tracker list is a CopyOnWriteArrayList, whose iterator walks a snapshot, so
        // finishing activities inside the loop cannot raise a ConcurrentModificationException even
        // if they are removed from the list.
        for (Activity activity : (CopyOnWriteArrayList<Activity>) ActivityTracker.activities) {
            String itrActName = StringUtils.normalize(activity.getClass().getName()).toString();
            boolean isInputAct = CommonUtils.areEqual(itrActName, inputActivityClz);
            boolean isAutoAct = CommonUtils.areEqual(itrActName, autoActivityClz);
            boolean isChatAct = isInputAct || isAutoAct;
            StringLogHelper.logBoolMessageVerbose(new StringBuilder("itrActName:").append(itrActName).append(" isInputAct:").append(isInputAct).append(" isAutoAct:"), isAutoAct, "WelcomeToChatActivity");
            if (isChatAct) {
                activity.finish();
            }
        }
        // The chat activities are finished before this navigation, so the newly built input chat
        // screen is not among those the loop closes. A null intent or a missing extra takes the
        // plain finish branch.
        Intent intent = getIntent();
        String intentTag = intent != null ? intent.getStringExtra("from") : null;
        if (CommonUtils.areEqual(intentTag, "/module_chat/InputChatActivity")) {
            ARouter.getInstance().build("/module_chat/InputChatActivity").navigation();
            finish();
        } else {
            finish();
        }
    }
}
