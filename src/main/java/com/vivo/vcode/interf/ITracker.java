/*
 * Lists what the tracker core receives: the three event kinds, account sign-in and sign-out with
 * their times, and page pause and resume by component or by context. It also takes exit, a manual
 * report, a user tag and two WebView registrations.
 */
package com.vivo.vcode.interf;

import android.content.ComponentName;
import android.content.Context;

import com.vivo.v5.webkit.WebView;
import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

/** What Tracker hands its events and lifecycle calls to. */
public interface ITracker extends IKillProcess {
    void manualReport();

    void onDataEvent(DataEvent dataEvent);

    void onSingleEvent(SingleEvent singleEvent);

    void onTraceEvent(TraceEvent traceEvent);

    void onAccountSignIn(String openId, int openIdType, long registerTime, long loginTime, long currentTime);

    void onAccountSignOut(long registerTime, long loginTime, long currentTime);

    void onExit();

    void onPause(ComponentName componentName, long time, long running);

    void onPause(Context context, long time, long running);

    void onResume(ComponentName componentName, long time, long running);

    void onResume(Context context, long time, long running);

    void setUserTag(String userTag);

    void registerWebView(WebView webView);

    /**
     * Takes the platform's WebView; registerWebView above takes the other WebView class.
     */
    void registerWebview(android.webkit.WebView webView);
}
