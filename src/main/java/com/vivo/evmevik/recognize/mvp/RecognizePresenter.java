/*
 * Presenter for the recognize screen that sits between a RecognizeView and a RecognizeViewModel
 * and keeps the screen's file and scan state. Construction prepares saveDirectory and installs a
 * report configuration, and the lifecycle callbacks copy the stored flash switch into two flags.
 * Frame capture, face detection, captioning and encoding each check that the view or model is
 * attached, and return null otherwise. The two save paths write PNGs into saveDirectory or the
 * temp directory and record the result in firstImgSavePath, which clearSavedPictures resets after
 * emptying the temp directory.
 */
package com.vivo.evmevik.recognize.mvp;

import app.compat.StringLogHelper;

import report.ReportConfig;

import app.lazy.SynchronizedLazy;

import recognize.ModeOffTask;
import recognize.ModeOnTask;
import recognize.PresenterLazyInits;
import app.recognize.RecognizeView;
import app.recognize.RecognizeViewModel;

import app.jump.ScanJumpMatcher;

import support.FileUtils;

import app.util.BitmapUtils;
import app.util.FeedbackUtils;
import app.util.ScreenUtils;
import app.util.UiUtils;
import app.util.VisionLog;

import checks.NullChecks;

import app.face2.FaceNativeHelper;

import express.ImageEncoder;
import app.express2.RecognizeDispatcher;

import app.ui.StreamState;

import app.ApplicationCompanion;

import launcher.CoroutineLauncher;

import app.thread.MainThreadPoster;
import caption.CaptionResult;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.e_2;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.bean.ARTrackResultBean;
import com.vivo.evmevik.camera.mvp.MPresenter;
import com.vivo.evmevik.recognize.RecognizeApplication;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Dispatchers;

public class RecognizePresenter extends MPresenter<RecognizeView, RecognizeViewModel> {

  public final String logTag = "RecognizePresenter";
  public final String aliKeyName = "vision_aid_scan_sdk_ali_key";
  public final ScanJumpMatcher matcher = new ScanJumpMatcher();
  public boolean flashLightEnabled;
  public boolean flashLightChecked;
  public boolean recognizing;
  public boolean initialized;
  public boolean busy;
  // Set while the screen shows a frozen frame; the screen clears it when it unfreezes.
  public boolean isFreeze;
  // The state the recognize screen was entered with (4 tears recognition down).
  public int camState;
  public String lastSavedPath;
  /**
   * Always ends with File.separator, so appending a generated file name yields a path inside the
   * image directory.
   */
  public final String saveDirectory;
  public String firstImgSavePath;

  public final SynchronizedLazy labelMap = FileUtils.lazy(PresenterLazyInits.LABEL_MAP_INIT);
  public final SynchronizedLazy scannerPool = FileUtils.lazy(PresenterLazyInits.SCANNER_POOL_INIT);

  public RecognizePresenter() {
    this.lastSavedPath = "";
    StringBuilder sb = new StringBuilder();
    String imgDirPath = UiUtils.getAppImageDirectory();
    NullChecks.checkNotNullParameter(imgDirPath, "path");
    File imgDir = new File(imgDirPath);
    // A directory that is missing and cannot be created is logged and dropped rather than failing
    // construction, leaving saveDirectory as the separator alone.
    if (!imgDir.exists() && !imgDir.mkdirs()) {
      StringLogHelper.logError("FileUtils", "Create dir error");
      imgDirPath = "";
    }
    sb.append(imgDirPath);
    sb.append(File.separator);
    this.saveDirectory = sb.toString();
    this.firstImgSavePath = "";

    ReportConfig reportConfig = new ReportConfig();
    RecognizeApplication.Companion.getClass();
    reportConfig.application = ApplicationCompanion.getApplication();
    reportConfig.userId = "evmevik";
    if (TextUtils.isEmpty("evmevik")) {
      throw new IllegalArgumentException("userId should not be null!");
    }
    // Each constructed presenter replaces the static e_2.f with a new instance built from
    // reportConfig, whose application and userId are filled in just above.
    e_2.f = new e_2(reportConfig, 0);
    // The minified build posted one of its merged lambdas here (androidx.lifecycle.M_2, kind 12,
    // on this presenter); nothing in the tree tells what it did, so no task is posted.
    new AtomicBoolean(false);
  }

  /**
   * Saves a copy of bitmap as a new PNG under presenter.saveDirectory, re-creating the directory
   * if needed, then points firstImgSavePath at it. A null bitmap is ignored without logging, and a
   * recycled one is logged with nothing written; in both cases firstImgSavePath keeps its previous
   * value.
   */
  public static final void savePicture(RecognizePresenter presenter, Bitmap bitmap) {
    presenter.getClass();
    if (bitmap != null) {
      if (!bitmap.isRecycled()) {
        StringBuilder sb = new StringBuilder();
        String path = presenter.saveDirectory;
        NullChecks.checkNotNullParameter(path, "path");
        File file = new File(path);
        String dirPath = path;
        if (!file.exists() && !file.mkdirs()) {
          StringLogHelper.logError("FileUtils", "Create dir error");
          dirPath = "";
        }
        sb.append(dirPath);
        sb.append(UiUtils.generatePngFileName());
        String savePath = sb.toString();
        // The save works on a mutable ARGB_8888 copy, and only that copy is recycled afterwards,
        // so the caller's bitmap stays usable.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        String tempDir = BitmapUtils.tempDir;
        BitmapUtils.saveBitmap(savePath, bitmapCopy);
        if (!bitmapCopy.isRecycled()) {
          bitmapCopy.recycle();
        }
        // Refreshes the configured saveDirectory path, even when the file name was built from the
        // fallback.
        NullChecks.refreshDirectory(path);
        BitmapUtils.recycleBitmap(bitmapCopy);
        VisionLog.debug(presenter.logTag, "savePicture end");
        presenter.firstImgSavePath = savePath;
      } else {
        VisionLog.error("Bitmap", "The bitmap has been recycled!!!");
      }
    }
  }

  public void release() {}

  @Override
  public final void onCreate(LifecycleOwner owner) {
    // Both lifecycle callbacks make the same flash_light_switch lookup with true as the second
    // argument. flashLightEnabled is taken once at creation, while flashLightChecked is taken
    // again at every start.
    flashLightEnabled = MMKV.g().c("flash_light_switch", true);
  }

  @Override
  public final void onStart(LifecycleOwner owner) {
    flashLightChecked = MMKV.g().c("flash_light_switch", true);
  }

  /**
   * Empties the top level of BitmapUtils.tempDir, the folder saveTempPicture writes to, then
   * resets firstImgSavePath. Failed deletions, such as non-empty subfolders, are ignored, and so
   * is a null listFiles result.
   */
  public final void clearSavedPictures() {
    String tempDir = BitmapUtils.tempDir;
    String path = BitmapUtils.tempDir;
    NullChecks.checkNotNullParameter(path, "path");
    File dir = new File(path);
    if (dir.exists()) {
      File[] files = dir.listFiles();
      if (files != null) {
        for (File file : files) {
          file.delete();
        }
      }
    }
    this.firstImgSavePath = "";
  }

  /**
   * The int index is boxed to an Integer key for the lazily supplied label map. An index without
   * an entry, or one mapped to null, yields an empty string.
   */
  public String getLabel(int index) {
    String label = (String) ((HashMap) labelMap.getValue()).get(index);
    return label == null ? "" : label;
  }

  /**
   * Returns null without any detection when no view is attached.
   */
  public final List<ARTrackResultBean> detectFaces(Bitmap bitmap) {
    NullChecks.checkNotNullParameter(bitmap, "bitmap");
    RecognizeView view = this.view;
    List<ARTrackResultBean> list = null;
    if (view != null) {
      list = view.recognizeBitmap(bitmap);
    }
    return list;
  }

  /**
   * The current preview frame for the scan loop; null when no view is attached or no frame came.
   */
  public final Bitmap requestFrame() {
    RecognizeView view = this.view;
    return view != null ? view.captureImageSync() : null;
  }

  /**
   * The model only gates the call: the caption comes from the RecognizeDispatcher singleton for
   * the given stream state, and null is returned when no model is attached.
   */
  public final CaptionResult requestCaption(StreamState state) {
    CaptionResult captionResult = null;
    RecognizeViewModel model = this.model;
    if (model != null) {
      RecognizeDispatcher dispatcher = RecognizeDispatcher.INSTANCE;
      captionResult = dispatcher.describeImage(state);
    }
    return captionResult;
  }

  public final boolean isRecognizing() {
    return recognizing;
  }

  public final ArrayList getScannerPool() {
    return (ArrayList) scannerPool.getValue();
  }

  /**
   * Returns null when no model is attached or the bitmap is already recycled. Otherwise
   * ImageEncoder.prepare runs before every encode, and the encoder's string result, with flag
   * passed through, is returned.
   */
  public final String encodeBitmap(Bitmap bitmap, boolean flag) {
    NullChecks.checkNotNullParameter(bitmap, "bitmap");
    String base64Image = null;
    RecognizeViewModel model = this.model;
    if (model != null) {
      boolean encoderReady = ImageEncoder.ready;
      ImageEncoder.prepare();
      if (!bitmap.isRecycled()) {
        base64Image = ImageEncoder.encode(bitmap, flag);
      }
    }
    return base64Image;
  }

  /**
   * Matches faces in the frozen frame and sends the view one eight-float array per match, in match
   * order. FaceMemory's face load is dispatched before matching, and the view receives the list
   * even when it is empty.
   */
  public final void showMatchResults(Bitmap frozenBitmap) {
    NullChecks.checkNotNullParameter(frozenBitmap, "bitmap");
    ArrayList matchedFaces = FaceNativeHelper.matchedFaces;
    FaceMemory.getInstance().dispatchFaceLoad(0, null);
    ArrayList matchResult = FaceNativeHelper.matchFacesFromBitmap(frozenBitmap);
    VisionLog.debug(
        logTag,
        "recognizeresult freeze bitmap width = "
            + frozenBitmap.getWidth()
            + "  height = "
            + frozenBitmap.getHeight()
            + " matchResult.size result："
            + matchResult.size());
    Iterator it = matchResult.iterator();
    ArrayList entryListSourcesList = new ArrayList();
    while (it.hasNext()) {
      Pair pair = (Pair) it.next();
      Integer num = (Integer) pair.first;
      Rect rect = (Rect) pair.second;
      Float[] fArr;
      // Only the corner slots carry data: Rect(10, 20, 110, 220) becomes [10, 20, 0, 0, 110, 220,
      // 0, 0]. A null rect gives eight zeros, so the array count still equals the match count.
      if (rect != null) {
        ScreenUtils.refresh();
        fArr = new Float[]{(float) rect.left, (float) rect.top, 0.0f, 0.0f, (float) rect.right, (float) rect.bottom, 0.0f, 0.0f};
      } else {
        fArr = new Float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
      }
      Float[] floatArray = fArr;
      entryListSourcesList.add(floatArray);
      VisionLog.debug(logTag, "Matched face ID: " + num + ", Rect: " + rect);
    }
    RecognizeView view = this.view;
    if (view != null) {
      view.updateList(entryListSourcesList);
    }
  }

  /**
   * Any non-zero mode launches a ModeOnTask and zero launches a ModeOffTask. Both run on the IO
   * dispatcher with this presenter as the launch receiver, so the caller does not wait for the
   * switch.
   */
  public final void toggleFlash(int mode) {
    if (mode != 0) {
      CoroutineLauncher.launch(
          this, Dispatchers.getIO(), new ModeOnTask(2, null), 2);
    } else {
      CoroutineLauncher.launch(
          this, Dispatchers.getIO(), new ModeOffTask(2, null), 2);
    }
  }

  /**
   * Writes bitmap itself, not a copy, as a new PNG in BitmapUtils.tempDir. lastSavedPath is
   * assigned before the write and firstImgSavePath only after it returns. So when saving throws,
   * the exception is logged and swallowed, lastSavedPath names the attempted file, and
   * firstImgSavePath keeps its old value.
   */
  public final void saveTempPicture(Bitmap bitmap) {
    String tag = this.logTag;
    try {
      StringBuilder sb = new StringBuilder();
      String tempDir = BitmapUtils.tempDir;
      String path = BitmapUtils.tempDir;
      NullChecks.checkNotNullParameter(path, "path");
      File file = new File(path);
      if (!file.exists() && !file.mkdirs()) {
        VisionLog.error("FileUtils", "Create dir error", new Throwable());
        path = "";
      }
      sb.append(path);
      sb.append(UiUtils.generatePngFileName());
      this.lastSavedPath = sb.toString();
      String mSavePath = this.lastSavedPath;
      BitmapUtils.saveBitmap(mSavePath, bitmap);
      this.firstImgSavePath = this.lastSavedPath;
      VisionLog.debug(tag, "saveTempUri firstImgSavePath: " + this.firstImgSavePath);
    } catch (Exception exception) {
      StringLogHelper.logException("saveTempUri: ", exception, tag);
    }
  }

  /**
   * The light check's answer once its warning has been spoken: a failed check (first false) shows
   * its message as a toast over the preview.
   */
  public final void showERRToastForPreviewCamera(kotlin.Pair<Boolean, String> result) {
    if (!result.getFirst()) {
      FeedbackUtils.showToast(FeedbackUtils.INSTANCE, result.getSecond(), 0, 6);
    }
  }

  public final void setCam(int state) {
    camState = state;
  }

  public final void stopRecognizing() {
    recognizing = false;
  }
}
