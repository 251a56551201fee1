/*
 * Forwards speech recognition events to the auto chat presenter and keeps the partial and final
 * recognized text in its mTempAsrResult and mLastAsrResult fields. Results are parsed from JSON
 * with the presenter's Gson, and a pending pre-ask message cancels the recording. Success hands
 * over to intention parsing, and volume updates are posted to the main thread only while
 * recording. Failures act on only three codes, and the network error toast appears at most once
 * per ten seconds.
 */
package app.chat;

import app.lorvorix.ChatStatus;
import app.speech2.SpeechHelper;
import app.util.FeedbackUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;
import thread.MainThreadPoster;
import speech.SpeechListener;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.auto.AutoChatPresenter;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.VoiceWordBean;
import kotlin.jvm.internal.Intrinsics;

public final class SpeechRecognizeListener implements SpeechListener {
   public final AutoChatPresenter presenter;
   public final AutoChatView view;

   public SpeechRecognizeListener(AutoChatPresenter presenter, AutoChatView view) {
      this.presenter = presenter;
      this.view = view;
   }

   @Override
   public final void onFail(Integer code, String msg) {
      VisionLog.debug("AutoChatPresenter", "onFail() called with: code = " + code + ", msg = " + msg);
      AutoChatPresenter presenter = this.presenter;
      // Code 30205 promotes the partial text to the final result and clears the partial. Only
      // 15114 and 15105 reach the toast logic; every other code, null included, is only logged.
      if (code != null && code == 30205) {
         presenter.mLastAsrResult = presenter.mTempAsrResult;
         presenter.mTempAsrResult = null;
         return;
      } else if ((code == null || code != 15114) && (code == null || code != 15105)) {
         return;
      }

      long nowTime = System.currentTimeMillis();
      // More than 10000 ms must pass since the last shown error. With a previous time of 1000, now
      // at 11000 gives exactly 10000 and no toast, while 11001 shows it. The stored time changes
      // only when the toast is shown.
      boolean showError = nowTime - presenter.mPreSpeakErrorTime > 10000L;
      StringBuilder sb = new StringBuilder("onFail: isTimeOver:");
      sb.append(showError);
      sb.append(" currentTime:");
      sb.append(nowTime);
      sb.append(" mPreSpeakErrorTime:");
      sb.append(presenter.mPreSpeakErrorTime);
      VisionLog.debug("AutoChatPresenter", sb.toString());
      if (showError) {
         FeedbackUtils.showToastRes(R.string.cm_record_exception_by_network);
         presenter.mPreSpeakErrorTime = nowTime;
      }
   }

   @Override
   public final void onSpeechStart() {
      AutoChatPresenter presenter = this.presenter;
      // Recording is entered only from Waiting; speech start in any other status leaves the status
      // unchanged.
      if (presenter.mCurrentChatStatus == ChatStatus.Waiting) {
         presenter.changeChatStatus(ChatStatus.Recording);
      }

   }

   @Override
   public final void onRecordStart() {
   }

   @Override
   public final void onSpeechEnd() {
   }

   @Override
   public final void onRecordEnd() {
   }

   @Override
   public final void onSuccess() {
      presenter.parseIntention();
   }

   @Override
   public final void onResult(int resultType, String resJson) {
      Intrinsics.checkNotNullParameter(resJson, "resJson");
      AutoChatPresenter presenter = this.presenter;
      // Every result overwrites mTempAsrResult. If a pre-ask message is pending, the recording is
      // cancelled and both texts are cleared; otherwise a result flagged as last becomes
      // mLastAsrResult.
      VoiceWordBean voiceWordBean = (VoiceWordBean)presenter.mGson.fromJson(resJson, VoiceWordBean.class);
      presenter.mTempAsrResult = voiceWordBean.getText();
      if (presenter.checkPreAskMessage()) {
         EvmeVikHelper helper = SpeechHelper.factory;
         SpeechHelper.shared.cancelRecord2();
         presenter.mTempAsrResult = null;
         presenter.mLastAsrResult = null;
      } else if (voiceWordBean.is_last()) {
         presenter.mLastAsrResult = voiceWordBean.getText();
      }

   }

   @Override
   public final void onVolumeChanged(int volume, byte[] audio) {
      Intrinsics.checkNotNullParameter(audio, "audio");
      AutoChatPresenter presenter = this.presenter;
      // Volume updates outside Recording are dropped. The audio bytes are checked for null but not
      // passed on.
      if (presenter.mCurrentChatStatus == ChatStatus.Recording) {
         AutoChatActivity autoChatActivity = (AutoChatActivity) this.view;
         MainThreadPoster.post(new ChatActionTask(volume, 0, autoChatActivity));
      }
   }
}
