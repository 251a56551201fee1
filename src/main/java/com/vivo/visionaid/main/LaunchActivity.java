/*
 * Acts only on launches whose intent carries launch_type "jovi_voice"; any other launch returns
 * early and starts nothing. For a matching launch it builds a MainActivity intent whose action
 * depends on the package name and copies find_item_type across. It then finishes every tracked
 * MainActivity, starts the new one and finishes itself. Any exception along the way is logged
 * instead of thrown.
 */
package com.vivo.visionaid.main;

import app.util.VisionLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.main.MainActivity;

import java.util.Objects;

import app.ui.ActivityTracker;
import app.ui.AppContext;

/**
 * 该类专用于接收Jovi语音指令
 */
public final class LaunchActivity extends FragmentActivity {

    public LaunchActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // Objects.equals lets a missing launch_type extra (null) simply fail the check instead
            // of throwing.
            if (intent == null || !Objects.equals(intent.getStringExtra("launch_type"), "jovi_voice")) return;

            Intent intent2 = new Intent(this, MainActivity.class);
            CommonApplication.Companion.getClass();
            String packageName = AppContext.getApplication2().getPackageName();
            // A package name ending in "builtin" gets the builtin action; every other package gets
            // the general one.
            if (packageName.endsWith("builtin")) {
                intent2.setAction("vivo.intent.action.evmevik.builtin.main");
            }else {
                intent2.setAction("vivo.intent.action.evmevik.general.main");
            }
            intent2.putExtra("launch_type", "jovi_voice");
            intent2.putExtra("find_item_type", getIntent().getStringExtra("find_item_type"));

            // Closing the existing tracked MainActivity instances first leaves the one started
            // next as the only one among them.
            for (Activity activity : ActivityTracker.activities) {
                if (activity instanceof MainActivity) {
                    activity.finishAfterTransition();
                }
            }
            startActivity(intent2);
            finishAfterTransition();
        }catch (Exception e){
            // Failures from anything above, including startActivity finding no match, end up here
            // and are only logged.
            VisionLog.error("LaunchActivity",e.getMessage());
        }
    }
}
