package app.settings.tts;

import app.compat.StringLogHelper;
import kotlin.jvm.internal.Intrinsics;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;

/**
 * Shared runnable whose variant decides the target type: 0 shows the tone tip on a ToneColorAdapter, 1
 * and any other value call into the OkHttp pool or web socket.
 */
public final class TaskRunnable implements Runnable {
    public final int variant;
    public final Object target;

    public TaskRunnable(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Posted with a delay from the tone click handler, so the tip is shown after
                // TalkBack's own announcement.
                ToneColorAdapter toneColorAdapter = (ToneColorAdapter) obj;
                Intrinsics.checkNotNullParameter(toneColorAdapter, "this$0");
                toneColorAdapter.showTip(StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_chat_tone_color_example, "getString(...)"), toneColorAdapter.selectedTone);
                return;
            case 1:
                ((RealConnectionPool) obj).cleanup(System.nanoTime());
                return;
            default:
                ((RealWebSocket) obj).cancel();
                return;
        }
    }
}
