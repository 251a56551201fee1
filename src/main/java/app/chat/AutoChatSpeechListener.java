/*
 * Turns text-to-speech events into auto chat state changes. Start and resume take audio focus,
 * stop the thinking sounds and set Speaking; pause gives focus back and sets Paused; a completed
 * utterance (onSuccess) stamps the time and, unless the chat has moved to Thinking, sets Waiting
 * and starts recording again. The view is cast to AutoChatActivity throughout, so it must be that
 * class.
 */
package app.chat;

import app.lorvorix.ChatStatus;

import app.thread.MainThreadPoster;
import app.util.SoundUtils;
import app.util.VisionLog;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.auto.AutoChatPresenter;
import com.vivo.evmevik.common.InputVoiceAnimView;

import speech.TtsListener;

public final class AutoChatSpeechListener implements TtsListener {
    public final AutoChatPresenter presenter;
    public final AutoChatView view;

    public AutoChatSpeechListener(AutoChatPresenter presenter, AutoChatView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onSpeakBegin() {
        presenter.mAudioFocusManager.requestFocus();
        ((AutoChatActivity) view).pauseThinkingSounds();
        presenter.changeChatStatus(ChatStatus.Speaking);
        // Only the start of speech vibrates; a resume does not.
        SoundUtils.vibrate();
    }

    @Override
    public void onSpeakResumed() {
        presenter.mAudioFocusManager.requestFocus();
        ((AutoChatActivity) view).pauseThinkingSounds();
        presenter.changeChatStatus(ChatStatus.Speaking);
    }

    @Override
    public void onSpeakPaused() {
        presenter.mAudioFocusManager.abandonFocus();
        ((AutoChatActivity) view).pauseThinkingSounds();
        presenter.changeChatStatus(ChatStatus.Paused);
    }

    @Override
    public void onSpeakEnd() {
    }

    @Override
    public void onPlayProgress(int percent, int beginPos, int endPos) {
        VisionLog.verboseIfEnabled("AutoChatPresenter", "onPlayProgress() called with: " +
                "percent = " + percent + ", beginPos = " + beginPos + ", endPos = " + endPos);
        AutoChatActivity activity = (AutoChatActivity) view;
        // Progress callbacks arrive off the main thread; the view update is posted to the main
        // thread; while speech plays the speaking bars run at full volume.
        MainThreadPoster.post(() -> {
            InputVoiceAnimView speakView = activity.speckAnimView;
            if (speakView != null) {
                speakView.updateVolume(100);
            }
        });
    }

    @Override
    public void onSuccess() {
        VisionLog.debug("AutoChatPresenter", "onSuccess() called");
        // Wall-clock time of the last completed speech, kept on the presenter.
        presenter.mPreSpeakTime = System.currentTimeMillis();
        // If the presenter is already Thinking, status and recording are left untouched.
        if (presenter.mCurrentChatStatus != ChatStatus.Thinking) {
            presenter.changeChatStatus(ChatStatus.Waiting);
            presenter.startRecord(true);
        }
    }
}
