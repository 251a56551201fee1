/*
 * Runs one of several no-argument presenter actions chosen by a type code, and can be used both as
 * a Kotlin Function0 and as a Runnable. Types 0 and 1 reset the presenter, type 2 previews the
 * cached recognition bitmap rotated by 90 degrees, and type 3 restores the chat state after an
 * interruption. Any other code saves the cached bitmap to a generated image file and sends that
 * file through the model. The cached bitmap is a static field of FaceRecognitionCallback, so its
 * recycled state is checked before each use.
 */
package app.chat;

import app.lorvorix.ChatStatus;
import android.graphics.Bitmap;

import app.camera2.PreviewTask;
import app.util.BitmapUtils;
import app.util.VisionLog;
import app.face.recognition.FaceRecognitionCallback;
import text.StringUtils;
import thread.MainThreadPoster;

import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.auto.AutoChatModel;
import com.vivo.evmevik.chat.auto.AutoChatPresenter;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class ChatStatusAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit>, Runnable {
   public final int type;
   public final AutoChatPresenter presenter;

   public ChatStatusAction(AutoChatPresenter presenter, int type) {
      super(0);
      this.type = type;
      this.presenter = presenter;
   }

   @Override
   public final kotlin.Unit invoke() {
      execute();
      return kotlin.Unit.INSTANCE;
   }

   public final void execute() {
      AutoChatPresenter presenter = this.presenter;
      switch (this.type) {
         case 0:
            presenter.resetByException();
            break;
         case 1:
            // false with a null path is the retake variant that carries no image, unlike the
            // path-bearing call made by ChatErrorAction type 1.
            presenter.resetByRetake(false, null);
            break;
         case 2:
            // A live cached bitmap is rotated and posted to the main thread as a PreviewTask on
            // the activity. If rotation returns null, the presenter falls back to the last message
            // image.
            Bitmap bitmap = FaceRecognitionCallback.cachedBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
               bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
               if (bitmap != null) {
                  AutoChatActivity autoChatActivity = (AutoChatActivity) presenter.mView;
                  MainThreadPoster.post(new PreviewTask(autoChatActivity, 3, bitmap));
               } else {
                  presenter.loadLastMessageImage();
               }

               return;
            }

            // A recycled bitmap is only logged. loadLastMessageImage runs only when no bitmap is
            // cached at all.
            if (bitmap != null) {
               VisionLog.debug("AutoChatPresenter", "loadImageViewContent: bitmap is recycled.");
            } else {
               presenter.loadLastMessageImage();
            }
            break;
         case 3:
            // Exception status is checked first. Otherwise mBeforeChangeIsPause decides between
            // returning to Paused and resuming the chat.
            if (presenter.mCurrentChatStatus == ChatStatus.Exception) {
               presenter.resetByException();
            } else if (presenter.mBeforeChangeIsPause) {
               presenter.changeChatStatus(ChatStatus.Paused);
            } else {
               presenter.clickResume();
            }
            break;
         default:
            Bitmap bitmap2 = FaceRecognitionCallback.cachedBitmap;
            if (bitmap2 != null) {
               if (!bitmap2.isRecycled()) {
                  // mCurrentImagePath is set and sendImage is called only after the rotated copy
                  // has been saved and recycled. A null file or a null rotation leaves both the
                  // path and the model untouched.
                  File file = ((AutoChatModel) presenter.mModel).generateImageFile();
                  StringBuilder sb = new StringBuilder("file path is:");
                  StringUtils.appendWithTag(sb, file != null ? file.getAbsolutePath() : null, "AutoChatPresenter");
                  if (file == null) {
                     VisionLog.warn("AutoChatPresenter", "file is null");
                  } else {
                     Bitmap rotated = BitmapUtils.rotateBitmap(bitmap2, 90);
                     if (rotated != null) {
                        // The taken-image file is a .png, so the bitmap is written as PNG at quality 100.
                        BitmapUtils.saveBitmap(file.getAbsolutePath(), rotated);
                        BitmapUtils.recycleBitmap(rotated);
                        presenter.mCurrentImagePath = file.getAbsolutePath();
                        AutoChatModel model = (AutoChatModel) presenter.mModel;
                        String absolutePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                        model.sendImage(absolutePath);
                     }
                  }
               } else {
                  VisionLog.error("AutoChatPresenter", "sendImage: bitmap is recycled.");
               }
            }
      }

   }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
