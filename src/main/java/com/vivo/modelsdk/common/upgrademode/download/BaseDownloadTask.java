/*
 * Downloads one model file in two HTTP steps on a pool thread. run() first calls beforeDownload to
 * turn away cancelled, zero-size or target-less tasks. startDownload then posts the model's
 * deployId and hash to get a redirect location, and innerDownload fetches that location into a
 * "_temp" file, resuming with a Range header when bytes already exist. Every outcome is passed to
 * onDownloadResult as a DownloadState code, and afterDownload turns downloadState into the
 * listener's success, failure or cancel call. Other threads stop a running transfer by setting the
 * volatile cancelled or paused flags, which the read loop checks.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import android.text.TextUtils;

import app.compat.StringLogHelper;
import app.http.TlsSniSocketFactory;
import com.vivo.modelsdk.common.net.RequestParamsBuilder;
import com.vivo.modelsdk.common.net.UrlConnectionHelper;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.manager.PathManager;
import com.vivo.modelsdk.common.utils.IoUtils;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import httpdns.dispatch.Defaults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 模型下载任务
 */
public abstract class BaseDownloadTask implements Runnable, DownloadResultListener {

  /**
   * 是否取消
   */
  private volatile boolean cancelled;

  /**
   * 添加任务时的网络状态标识
   */
  private AtomicBoolean running = new AtomicBoolean(false);

  /**
   * 目标文件
   */
  File targetFile;

  /**
   * 下载地址
   */
  String downloadUrl;

  /**
   * 模型信息
   */
  ModelUpdateInfo updateInfo;

  /**
   * 要下载模型的id
   */
  protected String modelId;

  /**
   * 日志前缀
   */
  protected String logPrefix;

  /**
   * 要下载的目标模型总大小
   */
  private long totalSize;

  /**
   * 请求回调
   */
  protected DownloadListener listener;

  /**
   * 下载进度更新监听
   */
  protected ProgressListener progressListener;

  /**
   * 首次请求是否已收到响应
   */
  private boolean responded = false;

  /**
   * 状态监听
   */
  DownloadStateController callback;

  /**
   * 下载流程被暂停
   * */
  protected volatile boolean paused;

  /**
   * 最后一次导致下载失败的 异常
   */
  protected Exception lastException;

  /**
   * 任务完成，不论取消，暂停，成功，失败，都表示任务已完成
   */
  protected volatile boolean completed;

  /**
   * 网络监测
   * */
  protected NetworkChangeMonitor checkpoint;

  /**
   * 任务开始时间
   */
  protected long startTime;

  /**
   * 下载截止时间
   */
  protected long deadline;

  /**
   * 此次下载状态
   */
  protected DownloadState downloadState;

  /**
   * JSON body of the redirect request, built in requestRealDownloadUrl.
   */
  private String requestParams;

  /**
   * Holds downloadUrl until the redirect reply replaces it with the resolved Location;
   * innerDownload connects to whatever is here.
   */
  private URL currentUrl;

  protected volatile boolean errorFlag;

  /**
   * Read only by TaskBuilder.build for the timeout; null falls back to two hours.
   */
  protected DownloadConfig config;

  /**
   * Returns false after reporting code 5 if already cancelled, or code 4 when totalSize is 0
   * (build clamps non-positive sizes to 0) or when build left targetFile unset because no update
   * info was given.
   */
  public boolean beforeDownload() {
    ModelLog.info("BaseDownloadTask", logPrefix + "on beforeDownload()");
    if (cancelled) {
      onDownloadResult(new DownloadState(5, "cancel download"));
      return false;
    }
    if (totalSize == 0) {
      onDownloadResult(new DownloadState(4, "total download is 0"));
      return false;
    }
    if (targetFile == null) {
      onDownloadResult(new DownloadState(4, "unknown error"));
      return false;
    }
    return true;
  }

  /**
   * Copies the response body into targetFile until end of stream, deadline, cancel or pause. On
   * end of stream it renames the temp file to updateInfo.filename and checks the length against
   * totalSize to pick code 0 or 23.
   */
  private void transferData(
      final HttpURLConnection urlConnection,
      final boolean isContinue
  ) throws DownloadPausedException, IOException {
    ModelLog.debug("BaseDownloadTask", logPrefix + "start transferData,isContinue= " + isContinue);
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      inputStream = urlConnection.getInputStream();
      //续传时追加写入
      outputStream = new FileOutputStream(targetFile, isContinue);
      // Read after the stream is opened, so a 200 reply, which truncates the file, starts at 0,
      // while a 206 append starts at the bytes already on disk; resuming at 40 of 100 bytes first
      // reports 0.4.
      long fileWrittenLength = targetFile.length();
      notifyProgress((float) fileWrittenLength / totalSize);
      byte[] buffer = new byte[8 * 1024];
      int len;
      int totalReadSize = 0;
      // Progress goes out about every 1% of totalSize but at least 2 KB apart: a 52,428,800-byte
      // file reports every 524,288 bytes, while a 102,400-byte file gives 1,024, which is raised
      // to 2,048.
      int likelyLen = (int) (totalSize / 100);
      if (likelyLen < 2 * 1024) {
        likelyLen = 2 * 1024;
      }
      // Deadline, cancel and pause are checked only between reads, so a stalled read can hold the
      // loop for up to the 10 s read timeout set in innerDownload.
      while (true) {
        long curTime = System.currentTimeMillis();
        if (curTime >= deadline) {
          onDownloadResult(new DownloadState(8, "download timeout"));
          break;
        }

        if (cancelled) {
          onDownloadResult(new DownloadState(5, "cancel download"));
          break;
        }

        if (paused) {
          // Caught in innerDownload as code 29; the partial temp file is left on disk, so a later
          // run sends a Range header from its length.
          throw new DownloadPausedException();
        }

        len = inputStream.read(buffer);
        if (len == -1) {
          //下载结束，修改文件名
          File targetFile = new File(this.targetFile.getParentFile(), updateInfo.filename);
          if (this.targetFile.renameTo(targetFile)) {
            this.targetFile = targetFile;
            if (this.targetFile.exists()) {
              // A length mismatch after a clean end of stream, e.g. a resumed file that
              // overshoots, is reported as code 23 rather than success.
              if (this.targetFile.length() == totalSize) {
                // 下载成功
                onDownloadResult(new DownloadState(0, "success"));
              } else {
                onDownloadResult(new DownloadState(23, "file size is error"));
              }
            } else {
              onDownloadResult(new DownloadState(4, "target file not exist"));
            }
          } else {
            onDownloadResult(new DownloadState(4, "rename fail"));
          }
          break;
        }
        outputStream.write(buffer, 0, len);
        totalReadSize += len;
        fileWrittenLength += len;
        // Skips the report until likelyLen new bytes have built up since the last one, except for
        // the chunk that reaches totalSize.
        if ((totalReadSize < likelyLen && fileWrittenLength < totalSize) || cancelled) {
          continue;
        }
        if (totalSize != 0) {
          notifyProgress((float) fileWrittenLength / totalSize);
          ModelLog.debug("BaseDownloadTask",
              logPrefix + "transferData(),isContinue= " + isContinue + ", after read,len="
                  + len + ",totalReadSize=" + totalReadSize + ",fileWrittenLength="
                  + fileWrittenLength);
          // The counter resets only after a report, so the next report waits for another likelyLen
          // bytes.
          totalReadSize = 0;
        }
      }
    } finally {
      IoUtils.close(inputStream);
      IoUtils.close(outputStream);
    }
  }

  /**
   * DownloadManager.addTask stores here whether Wi-Fi was connected when the task was added.
   */
  public final void setRunning(boolean running) {
    this.running.set(running);
  }

  /**
   * Progress is dropped once cancelled; this class always passes false as the second argument.
   */
  private void notifyProgress(float percent) {
    if (progressListener != null && !cancelled) {
      progressListener.onProgressUpdate(percent, false);
    }
  }

  /**
   * Posts deployId and hash to downloadUrl and expects a redirect; only a
   * 3xx answer returns true, with currentUrl set to the Location. Any other outcome records a
   * result and returns false.
   */
  private boolean requestRealDownloadUrl() {
    ModelLog.info("BaseDownloadTask", logPrefix + "on requestRealDownloadURL()");
    HttpsURLConnection urlConnection = null;
    try {
      Map<String, Object> params = RequestParamsBuilder.buildParams();
      params.put("deployId", updateInfo.deployId);
      params.put("hash", updateInfo.hash);
      // Body is the common request params plus deployId and hash, sent as one JSON object.
      requestParams = new JSONObject(params).toString();
      currentUrl = new URL(downloadUrl);
      ModelLog.debug("BaseDownloadTask",
          logPrefix + "download first request params=" + requestParams);
      // 10 s connect and read timeouts for the redirect request.
      urlConnection = UrlConnectionHelper.openPostConnection(currentUrl, requestParams, 10000,
          10000);
      int responseCode = urlConnection.getResponseCode();
      // responded is set only when the first reply arrives before a cancel; afterDownload and
      // cancel use it to tell whether cancel() has already reported onDownloadCancel.
      if (cancelled) {
        onDownloadResult(new DownloadState(5, "canceled"));
        return false;
      } else {
        responded = true;
      }
      switch (responseCode) {
        case HttpURLConnection.HTTP_OK:
          // 返回 200 时读取响应内容并按失败处理
          String result = UrlConnectionHelper.readResponse(urlConnection);
          ModelLog.error("BaseDownloadTask",
              logPrefix + "download first request,fail,response="
                  + result);
          onDownloadResult(new DownloadState(27, result));
          break;
        case HttpURLConnection.HTTP_MOVED_PERM:
        case HttpURLConnection.HTTP_MOVED_TEMP:
        case HttpURLConnection.HTTP_SEE_OTHER:
        // 307 Temporary Redirect has no named constant in HttpURLConnection.
        case 307:
          String location = urlConnection.getHeaderField("Location");
          // Resolved against the request URL, so a relative Location such as "/files/a" keeps the
          // original scheme and host.
          currentUrl = new URL(currentUrl, location);
          ModelLog.debug("BaseDownloadTask", logPrefix + "redirect: location=" + location);
          return true;
        default:
          //请求失败
          onDownloadResult(
              new DownloadState(27, "response code=" + responseCode));
      }
    } catch (UnknownHostException e) {
      // Unknown host and socket failures become code 28; any other exception on this request
      // becomes code 27.
      ModelLog.error("BaseDownloadTask", logPrefix + "download first request network error: " + e);
      onDownloadResult(new DownloadState(28, "unknown host"));
    } catch (SocketException e) {
      ModelLog.error("BaseDownloadTask", logPrefix + "download first request network error:" + e);
      onDownloadResult(
          new DownloadState(28, "Exception:" + e));
    } catch (Exception e) {
      ModelLog.error("BaseDownloadTask",
          logPrefix + "download first request error: " + e);
      onDownloadResult(new DownloadState(27, "unknown error"));
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
    return false;
  }

  /**
   * Calls the listener's onDownloadCancel if a listener is set; cancel() and afterDownload both
   * report cancellation through here.
   */
  private void onMobileConnected() {
    if (listener != null) {
      listener.onDownloadCancel();
    }
  }

  /**
   * innerDownload runs only after a redirect has set currentUrl; on any other outcome the result
   * has already been reported.
   */
  public final void startDownload() {
    //获取真实下载URL
    if (!requestRealDownloadUrl()) {
      return;
    }
    //执行下载
    innerDownload();
  }

  /**
   * Runs after every run(), even when beforeDownload failed. Code 5 reaches onDownloadCancel only
   * if responded is true: when the cancel came before the first reply, cancel() has already called
   * it, so the listener hears once. Every other nonzero code, including 29 for a pause, goes to
   * onDownloadFailed.
   */
  public void afterDownload() {
    ModelLog.info("BaseDownloadTask", logPrefix + "on afterDownload(),download state="
        + downloadState);
    if (!cancelled) {
      // Skipped when cancelled because cancel() already removed the entry.
      DownloadManager.getInstance().removeTask(updateInfo.getModelId());
    }
    if (downloadState == null) {
      // Guards against a run that ended without any result being stored.
      this.downloadState = new DownloadState(4, "unknown error");
    }
    int code = downloadState.getCode();
    if (code == 0) {
      File result = targetFile;
      if (listener != null) {
        listener.onDownloadSuccess(result);
      }
    } else if (code == 5) {
      if (responded) {
        onMobileConnected();
      }
    } else {
      if (listener != null) {
        listener.onDownloadFailed(downloadState);
      }
    }
    completed = true;
  }

  /**
   * 执行真实的下载
   */
  public final void innerDownload() {
    // Prepares the temp file, can connect to a looked-up IP instead of the host name, and maps the
    // status: 200 restarts from byte 0, 206 appends, 416 deletes the temp file, anything else is
    // code 1.
    ModelLog.info("BaseDownloadTask", logPrefix + "on innerDownload()");
    HttpURLConnection urlConnection = null;
    try {
      // A directory at the temp path would make FileOutputStream fail, so it is removed first.
      if (targetFile.isDirectory()) {
        PathManager.getInstance().deleteDirectory(targetFile.getAbsolutePath());
      }
      long localFileTotalBytes;
      if (!targetFile.exists()) {
        PathManager.getInstance().ensureFileExists(targetFile);
        localFileTotalBytes = 0;
      } else {
        // Bytes left by an earlier attempt become the resume offset.
        localFileTotalBytes = targetFile.length();
      }
      urlConnection = (HttpsURLConnection) currentUrl.openConnection();
      String host = currentUrl.getHost();
      // When the lookup returns addresses, the first one replaces the host in the URL and a new
      // connection replaces the one opened above before it connects.
      String[] ips = Defaults.value.lookupIps("com.vivo.modelsdk", host);
      ModelLog.info("BaseDownloadTask", "ips = " + Arrays.toString(ips));
      if (ips != null && ips.length > 0) {
        String urlStr = currentUrl.toString().replaceFirst(host, ips[0]);
        ModelLog.info("BaseDownloadTask", "new url is " + urlStr);
        urlConnection = (HttpsURLConnection) new URL(urlStr).openConnection();
      }
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(10000);

      if (localFileTotalBytes > 0) {
        // 检测到已存在文件, 中断后恢复断点下载
        String rangeToURl = "bytes=" + localFileTotalBytes + "-";
        urlConnection.addRequestProperty("Range", rangeToURl);
        ModelLog.debug("BaseDownloadTask", logPrefix + "continue download " + targetFile
            + " current bytes is "
            + localFileTotalBytes);
      }
      // Redirects are not followed, so a 3xx reply falls to the default case as code 1.
      urlConnection.setInstanceFollowRedirects(false);

      if (!TextUtils.isEmpty(host)) {
        // Keeps the original domain in the Host header when the URL now holds an IP.
        urlConnection.setRequestProperty("Host", host);
        //按原始域名校验证书
        ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostVerifier(this, host));
        //按原始域名建立 TLS 连接
        ((HttpsURLConnection) urlConnection).setSSLSocketFactory(new TlsSniSocketFactory(ModuleBridgeManager.getInstance().getContext(), host));
      }

      int responseCode = urlConnection.getResponseCode();
      ModelLog.debug("BaseDownloadTask",
          logPrefix + "get ResponseCode "
              + responseCode + " content Length" + urlConnection.getContentLength());
      switch (responseCode) {
        case HttpURLConnection.HTTP_OK:
          transferData(urlConnection, false);
          break;
        case HttpURLConnection.HTTP_PARTIAL:
          transferData(urlConnection, true);
          break;
        case 416:
          // 请求的 Range 无法满足
          ModelLog
              .debug("BaseDownloadTask", logPrefix + urlConnection.getResponseMessage()
                  + ", delete temp file.");
          // The requested range could not be served, for instance when the temp file already holds
          // the whole size; deleting it means a later attempt sends no Range header.
          targetFile.delete();
          onDownloadResult(new DownloadState(1,
              "http range error"));
          break;
        default:
          onDownloadResult(
              new DownloadState(1,
                  "default http response code " + responseCode));
          break;
      }
    } catch (FileNotFoundException e) {
      ModelLog.error("BaseDownloadTask", logPrefix + "Exception:" + e);
      onDownloadResult(
          new DownloadState(3, "Exception:" + e));
    } catch (SocketException e) {
      ModelLog.error("BaseDownloadTask", logPrefix + "Socket Exception:" + e);
      lastException = e;
      onDownloadResult(
          new DownloadState(2, "Exception:" + e));
    } catch (IOException e) {
      ModelLog.error("BaseDownloadTask", logPrefix + "Exception:" + e);
      // Out-of-space errors are found by the "ENOSPC" text in the message and share code 3 with
      // file errors; other I/O failures become code 2 and are kept in lastException.
      if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
        onDownloadResult(
            new DownloadState(3, "Exception:" + e));
      } else {
        lastException = e;
        onDownloadResult(
            new DownloadState(2, "Exception:" + e));
      }
    } catch (DownloadPausedException e) {
      // Pause ends the run with code 29.
      onDownloadResult(
          new DownloadState(29, "Exception:" + e));
    } catch (Exception e) {
      ModelLog.error("BaseDownloadTask", logPrefix + "Exception:" + e);
      onDownloadResult(new DownloadState(4, "Exception:" + e));
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
  }

  public final boolean isRunning() {
    return running.get();
  }

  public abstract void onStart();

  public abstract void onStop();

  /**
   * Sets the flag polled by both requests. The cancel is reported here only if no first reply has
   * arrived yet, otherwise afterDownload reports it. The manager entry is dropped at once, so a
   * new task for the same id can be added.
   */
  public void cancel() {
    ModelLog.info("BaseDownloadTask", logPrefix + "cancel download");
    cancelled = true;
    if (!responded) {
      onMobileConnected();
    }
    DownloadManager.getInstance().removeTask(updateInfo.getModelId());
  }

  @Override
  public void run() {
    // afterDownload follows both branches so the listener always gets an outcome.
    if (beforeDownload()) {
      startDownload();
    }
    afterDownload();
  }

  public static final class TaskBuilder {

    BaseDownloadTask task;

    String label;

    /**
     * A task is created only for DownloadSupportWaitTask; for any other class task stays null.
     */
    public TaskBuilder(Class<? extends BaseDownloadTask> taskClz) {
      if (taskClz.equals(DownloadSupportWaitTask.class)) {
        task = new DownloadSupportWaitTask();
      }
    }

    public final TaskBuilder setModelId(String modelId) {
      task.modelId = modelId;
      // Every log line of the task starts with this prefix naming the model id.
      task.logPrefix = StringLogHelper.joinStrings3("upgrade task[", modelId, "] ,in download module,");
      return this;
    }

    public final TaskBuilder setUpdateInfo(ModelUpdateInfo info) {
      task.updateInfo = info;
      return this;
    }

    public final TaskBuilder setConfig(DownloadConfig config) {
      task.config = config;
      return this;
    }

    public final TaskBuilder setListener(DownloadListener listener) {
      task.listener = listener;
      return this;
    }

    public final TaskBuilder setProgressListener(ProgressListener progressListener) {
      task.progressListener = progressListener;
      return this;
    }

    public final TaskBuilder setCallback(DownloadStateController callback) {
      task.callback = callback;
      return this;
    }

    public final TaskBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public final BaseDownloadTask build() {
      // Without update info the task is returned with no target file and size 0, and
      // beforeDownload rejects it. setConfig must come before build for its timeout to count.
      if (task.updateInfo != null) {
        task.targetFile = new File(
            PathManager.getInstance().getDownloadPath(),
            StringLogHelper.appendStrings(new StringBuilder(), task.updateInfo.filename, "_temp"));

        task.totalSize = task.updateInfo.size > 0 ? task.updateInfo.size : 0;

        task.downloadUrl = task.updateInfo.durl;

        // The deadline counts from build time, so time spent waiting in the executor queue uses up
        // the timeout.
        task.startTime = System.currentTimeMillis();
        // Default is 7,200,000 ms, two hours.
        long duration = task.config == null ? 2 * 60 * 60 * 1000 : task.config.getDownloadTimeout();
        task.deadline = task.startTime + duration;
      }
      return task;
    }
  }

  public class DownloadPausedException extends Exception {

    /**
     * Private constructor: only BaseDownloadTask throws this, to leave the read loop on pause.
     */
    private DownloadPausedException() {
    }
  }

  public interface ProgressListener {

    /**
     * progress is the fraction of totalSize written so far, e.g. 0.25.
     */
    void onProgressUpdate(float progress, boolean change);
  }
}
