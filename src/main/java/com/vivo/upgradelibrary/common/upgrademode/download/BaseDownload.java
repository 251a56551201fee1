/*
 * Downloads an update package for one app package on a worker thread and reports results as
 * DownloadState codes through DownloadTask.handleResult. A Builder fills the instance from an
 * AppUpdateInfo. run() then passes through canStartDownload, startDownload, innerDownload and
 * transferData, which writes into a temporary file, resumes it with a Range request, follows
 * redirects by hand and copies the result to the target file. For patch updates, applyPatch then
 * rebuilds the APK. Progress and failure callbacks are posted to the main looper, while the
 * volatile cancelled flag set by cancel() is polled by the transfer loop on the download thread.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PatchConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoUtils;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ObserverMarker;
import com.vivo.upgradelibrary.common.network.IpRequestHelper;
import com.vivo.upgradelibrary.common.network.HttpRequestHelper;
import com.vivo.upgradelibrary.common.network.RequestParamsBuilder;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.normal.report.ReportManager;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallController;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeGlobals;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.normal.NormalUrlPathImpl;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Every result path casts this to DownloadTask, so a subclass must be a DownloadTask; the Builder
 * only accepts one. Extending RequestParamsBuilder gives access to buildParams, which
 * startDownload uses to sign the POST body.
 */
public abstract class BaseDownload extends RequestParamsBuilder implements Runnable {

    /**
     * Package the update belongs to. It comes from updateInfo, or from the running app when that
     * value is empty or there is no updateInfo. It is the key for DownloadManager.removeTask and
     * the BridgeStateCache thresholds.
     */
    protected String pkgName;
    String downloadUrl;
    InstallController installManager;
    /**
     * Null when the update's file name would resolve outside the download folder, in which case
     * canStartDownload ends with code 4.
     */
    File targetFile;
    AppUpdateInfo updateInfo;
    /**
     * Expected byte length of the file. Zero stops the download in canStartDownload; otherwise it
     * is the divisor for every progress fraction and the size the finished file must match.
     */
    private long totalSize;
    /**
     * Holds the partial download; its current length is the resume offset sent in the Range
     * header.
     */
    File tempFile;
    /**
     * Set only for socket and generic I/O failures that end with code 2, not for out-of-space
     * errors that end with code 3.
     */
    protected IOException lastException;

    /**
     * Number of redirects followed in the current attempt; startDownload resets it and
     * innerDownload gives up once it reaches 4.
     */
    private int redirectCount;
    /**
     * Signed form body for the POST request, set by startDownload only when directDownload is not
     * 1.
     */
    private String signedParams;
    /**
     * Address of the next request; each redirect replaces it with the Location header resolved
     * against the old value.
     */
    private URL currentUrl;

    private DownloadListener downloadListener;
    protected ProgressListener progressListener;
    /**
     * Together with UpgradeGlobals.isUpgradeStopped() this decides whether canStartDownload ends
     * with the code 5 "stop" result.
     */
    private boolean cancelRequested;
    protected String manualTag;
    protected NetWorkChangeUtils statusListener;
    protected boolean silentMode;

    /**
     * Listener callbacks are posted here so they run on the main thread, wherever run() itself
     * executes.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by cancel() and read by canStartDownload and the transfer loop; volatile makes a
     * cancel from another thread visible to the downloading thread.
     */
    private volatile boolean cancelled;

    /**
     * Receives the downloaded share of totalSize as a fraction, e.g. 0.5 after 5000 of 10000
     * bytes; publishProgress, the only caller in this class, passes paused as false.
     */
    public interface ProgressListener {
        void onProgressUpdate(float progress, boolean paused);
    }

    /**
     * Wraps an existing DownloadTask and writes straight into its fields. setUpdateInfo has to
     * come before build(), because build() derives the files, URL, size and package from
     * updateInfo.
     */
    public static final class Builder {
        BaseDownload download;

        public Builder(DownloadTask downloadTask) {
            download = downloadTask;
        }

        public final Builder setUpdateInfo(AppUpdateInfo appUpdateInfo) {
            download.updateInfo = appUpdateInfo;
            return this;
        }

        public final Builder setListener(DownloadListener listener) {
            BaseDownload.setListener(download, listener);
            return this;
        }

        public final Builder setProgressListener(ProgressListener progressListener) {
            download.progressListener = progressListener;
            return this;
        }

        /**
         * The value is stored in cancelRequested.
         */
        public final Builder setCancelRequested(boolean canStart) {
            BaseDownload.setCancelRequested(download, canStart);
            return this;
        }

        public final Builder setManualTag(String manualTag) {
            download.manualTag = manualTag;
            return this;
        }

        public final Builder setSilentMode(boolean silentMode) {
            download.silentMode = silentMode;
            return this;
        }

        /**
         * With updateInfo present, the target is the download folder path followed directly by the
         * file name, and the temp file is requested from PathManager with durl followed by the
         * file name. A non-positive real size becomes 0. Without updateInfo only pkgName is set,
         * so canStartDownload later stops with code 4 because totalSize stays 0.
         */
        public final BaseDownload build() {
            BaseDownload def = download;
            if (def.updateInfo != null) {
                PathManager fileManager = PathManager.getInstance();
                String filename = download.updateInfo.filename;
                String downloadPath = fileManager.resolveDownloadPath();
                File target = new File(downloadPath + filename);
                // Rejects names such as "../x.apk" that would place the file outside the download
                // folder.
                if (isInsideFolder(downloadPath, target)) {
                    def.targetFile = target;
                } else {
                    UpgradeLog.error("BaseDownload", "download file name is invalid: " + filename);
                    def.targetFile = null;
                }
                download.tempFile = PathManager.getInstance().getTempFile(download.updateInfo.durl + download.updateInfo.filename);
                def = download;
                setTotalSize(def, def.updateInfo.getRealSize() > 0L ? download.updateInfo.getRealSize() : 0L);
                def = download;
                def.downloadUrl = def.updateInfo.durl;
                def.installManager = ModuleBridge.getInstance().getInstallUtils();
                def = download;
                def.pkgName = TextUtils.isEmpty(def.updateInfo.getPkgName()) ? PackageInfoManager.getInstance().getPackageName() : download.updateInfo.getPkgName();
            } else {
                def.pkgName = PackageInfoManager.getInstance().getPackageName();
            }
            return download;
        }
    }

    /**
     * Appending "_" and taking the parent yields the folder itself when it ends in a separator:
     * "/d/dl/" becomes "/d/dl/_" with parent "/d/dl". The canonical forms resolve ".." and links
     * before the prefix test. The trailing separator on the prefix keeps "/d/dlx/a" from matching
     * "/d/dl". Any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            File base = new File(folder + "_").getAbsoluteFile().getParentFile().getCanonicalFile();
            String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Static accessors let the Builder and the runnables posted to mainHandler reach the private
     * listener, size and cancel fields.
     */
    public static DownloadListener getListener(BaseDownload baseDownload) {
        return baseDownload.downloadListener;
    }

    public static void setListener(BaseDownload baseDownload, DownloadListener downloadListener) {
        baseDownload.downloadListener = downloadListener;
    }

    public static long getTotalSize(BaseDownload baseDownload) {
        return baseDownload.totalSize;
    }

    public static void setTotalSize(BaseDownload baseDownload, long totalSize) {
        baseDownload.totalSize = totalSize;
    }

    public static void setCancelRequested(BaseDownload baseDownload, boolean canStart) {
        baseDownload.cancelRequested = canStart;
    }

    /**
     * Adds download-specific fields to the superclass parameters: origin "2", device language and
     * country, the elapsed realtime clock and the network name. The patch and padding descriptions
     * are added only when updateInfo carries them.
     */
    @Override
    public final HashMap buildBaseParams(AppUpdateInfo appUpdateInfo) {
        HashMap hashMap = super.buildBaseParams(appUpdateInfo);
        hashMap.put("origin", Integer.toString(2));
        hashMap.put("locale", Locale.getDefault().getLanguage());
        hashMap.put("country", Locale.getDefault().getCountry());
        hashMap.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        hashMap.put("nt", NetworkHelperUtils.getNetworkName(ModuleBridge.getInstance().getContext()));
        if (this.updateInfo != null && !TextUtils.isEmpty(this.updateInfo.patch)) {
            hashMap.put("patchFullInfo", this.updateInfo.patch);
        }
        if (this.updateInfo != null && !TextUtils.isEmpty(this.updateInfo.padding)) {
            hashMap.put("paddingFullInfo", this.updateInfo.padding);
        }
        return hashMap;
    }

    /**
     * Sets cancelled first so a transfer in progress stops before its next read. It then drops the
     * task registered under pkgName and flushes pending reports; with sendMessage it also delivers
     * a code 5 result.
     */
    public final void cancel(boolean sendMessage) {
        UpgradeLog.info("BaseDownload", "cancel download");
        this.cancelled = true;
        DownloadManager.getInstance().removeTask(this.pkgName);
        if (this.updateInfo != null) {
            ReportManager reportManager = ModuleBridge.getInstance().getReportService();
            String.valueOf(this.updateInfo.vercode);
            String.valueOf(this.updateInfo.level);
            ExtendUtils.getUpdateTypeCode(this.updateInfo);
            String.valueOf(this.updateInfo.originalLevel);
            reportManager.flush();
        }
        if (sendMessage) {
            DownloadState downloadState = new DownloadState("cancel download", 5);
            ((DownloadTask) this).handleResult(downloadState);
        }
    }

    /**
     * The wake lock is released whether or not the download was allowed to start.
     */
    @Override
    public final void run() {
        if (canStartDownload()) {
            startDownload();
        }
        ((DownloadTask) this).releaseWakeLock();
    }

    /**
     * Checks run in a fixed order. An earlier cancel gives code 5, and a requested cancel while
     * upgrades are stopped gives code 5 with "stop". Upgrades stopped alone return false without
     * any result. A zero size or a missing target or temp file gives code 4. A target that already
     * has exactly totalSize bytes gives success code 0 with message "0". Only a true return leads
     * run() into startDownload.
     */
    public boolean canStartDownload() {
        if (this.cancelled) {
            ((DownloadTask) this).handleResult(new DownloadState("cancel download", 5));
            return false;
        } else if (!this.cancelRequested || !UpgradeGlobals.isUpgradeStopped()) {
            // The double negation equals isUpgradeStopped(), so this branch returns silently when
            // upgrades are stopped but no cancel was requested.
            if (!!UpgradeGlobals.isUpgradeStopped()) {
                return false;
            }
            // 10 is Android's background thread priority, so the download yields to foreground
            // work.
            Process.setThreadPriority(10);
            if (this.totalSize == 0) {
                ((DownloadTask) this).handleResult(new DownloadState("total download is 0", 4));
                return false;
            } else if (this.tempFile != null && this.targetFile != null) {
                // E.g. totalSize 1000 and a 1000-byte target skip the download; a 999-byte target
                // is downloaded again.
                if (this.targetFile.exists() && this.targetFile.length() == this.totalSize) {
                    // A complete .patch target is deleted and downloaded again instead of being
                    // reported as done.
                    if (this.targetFile.getName().endsWith(".patch")) {
                        PathManager.getInstance().deleteFile(this.targetFile.getAbsolutePath());
                        UpgradeLog.debug("BaseDownload", "patch file is exits,delete and go on");
                        return true;
                    }
                    ((DownloadTask) this).handleResult(new DownloadState("0", 0));
                    return false;
                }
                return true;
            } else {
                ((DownloadTask) this).handleResult(new DownloadState("unknown error", 4));
                return false;
            }
        } else {
            UpgradeLog.debug("BaseDownload", "someone called CancleDownload ,so stop");
            DownloadState downloadState = new DownloadState("cancel download,stop", 5);
            ((DownloadTask) this).handleResult(downloadState);
            return false;
        }
    }

    /**
     * Chooses between a plain GET on the full URL (directDownload 1) and a POST whose signed body
     * carries the URL's query parameters plus the manual tag. It reports a start event and records
     * threshold 50 for pkgName, which reportFailure later sets to 60. It then hands over to
     * innerDownload.
     */
    public void startDownload() {
        boolean isGetMethod = true;
        if (this.updateInfo == null) {
            DownloadState downloadState = new DownloadState("mAppUpdateInfo is null", 4);
            ((DownloadTask) this).handleResult(downloadState);
            return;
        }
        Pattern pattern = ExtendUtils.ipAddressPattern;
        if (ModuleBridge.getInstance().getReportService() != null) {
            ModuleBridge.getInstance().getReportService().reportCallback(this.updateInfo.getPkgName(), "00011|165",
                    String.valueOf(this.updateInfo.vercode), String.valueOf(this.updateInfo.level),
                    ExtendUtils.getUpdateTypeCode(this.updateInfo), String.valueOf(this.updateInfo.originalLevel), null);
        }
        PathManager.getInstance().cleanPurgeableFiles(this.tempFile);
        BridgeStateCache.getInstance().setThreshold(50, this.pkgName);
        try {
            if (this.updateInfo.directDownload == 1) {
                this.currentUrl = new URL(this.downloadUrl);
            } else {
                HashMap queryParams = parseQueryParams(this.downloadUrl);
                if (!TextUtils.isEmpty(this.manualTag)) {
                    queryParams.put("manual", this.manualTag);
                }
                this.signedParams = buildParams(this.updateInfo, queryParams);
                String url = this.downloadUrl;
                String baseUrl = "";
                // strip the query string from the url
                try {
                    // The search for "?" starts after the scheme colon. If there is no "?", baseUrl
                    // stays empty and new URL("") throws MalformedURLException, which ends the
                    // download with code 4.
                    int indexOf = url.indexOf("?", url.indexOf(":"));
                    if (indexOf > 0) {
                        baseUrl = url.substring(0, indexOf);
                    }
                } catch (Exception e) {
                    UpgradeLog.debugWithError("BaseDownload", "get no params url parse error", e);
                }
                this.currentUrl = new URL(baseUrl);
                // Only the first request of a POST download goes through HttpRequestHelper;
                // redirects are fetched with GET in innerDownload.
                isGetMethod = false;
            }
        } catch (MalformedURLException e2) {
            UpgradeLog.error("BaseDownload", "Exception:" + e2);
            DownloadState downloadState2 = new DownloadState("Exception:" + e2, 4);
            ((DownloadTask) this).handleResult(downloadState2);
            return;
        }
        // Each start gets a fresh allowance of redirects.
        this.redirectCount = 0;
        innerDownload(isGetMethod);
    }

    /**
     * Sends requests until one answers with something other than a redirect, handling Location
     * itself and counting hops. With redirectCount starting at 0, at most four responses are
     * examined, and a fourth redirect ends the method with no result. Exceptions become codes:
     * FileNotFoundException and an ENOSPC message give 3, other socket and I/O errors give 2 and
     * are kept in lastException, and anything else gives 4. The subclasses are caught before
     * IOException so they keep their own codes.
     */
    public final void innerDownload(boolean isGetMethod) {
        long existingBytes;
        HttpURLConnection httpURLConnection = null;
        UpgradeLog.debug("BaseDownload", "innerDownload durl : " + this.currentUrl);
        try {
            // A directory in the temp file's place cannot be written as a file, so it is removed
            // first.
            if (this.tempFile.isDirectory()) {
                PathManager.getInstance().deleteDirectory(this.tempFile.getAbsolutePath());
            }
            if (this.tempFile.exists()) {
                // Bytes already on disk from an earlier attempt, used as the resume offset.
                existingBytes = this.tempFile.length();
            } else {
                PathManager.ensureFileExists(this.tempFile);
                existingBytes = 0;
            }
            // Shows the resumed share at once, e.g. 0.25 when 2500 of 10000 bytes exist.
            publishProgress(((float) existingBytes) / ((float) this.totalSize));
            while (true) {
                if (this.redirectCount >= 4) {
                    return;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Plain GET is used in direct mode and for every redirect hop; only these
                // connections carry the Range header.
                if (isGetMethod || this.redirectCount != 0) {
                    httpURLConnection = (HttpURLConnection) this.currentUrl.openConnection();
                    httpURLConnection.setConnectTimeout(45000);
                    httpURLConnection.setReadTimeout(45000);
                    if (existingBytes > 0) {
                        // E.g. 5000 existing bytes send "bytes=5000-", and a 206 answer is
                        // appended to the temp file.
                        httpURLConnection.addRequestProperty("Range", "bytes=" + existingBytes + "-");
                        UpgradeLog.debug("BaseDownload", "continue download " + this.tempFile + " current bytes is " + existingBytes);
                    }
                } else {
                    try {
                        httpURLConnection = HttpRequestHelper.openConnection(this.currentUrl, this.signedParams, 45000, 45000, null, "application/x-www-form-urlencoded");
                    } catch (UnknownHostException e) {
                        // fall back to the HttpDns addresses when the host cannot be resolved
                        ObserverMarker httpDnsBridge = ModuleBridge.getInstance().getUrlPath();
                        if (httpDnsBridge == null) {
                            throw e;
                        }
                        // The fallback needs the bridge's URL path object to be a
                        // NormalUrlPathImpl. If no addresses exist or the IP request yields no
                        // connection, the original UnknownHostException is rethrown and ends as
                        // code 2.
                        ArrayList httpDnsIps = ((NormalUrlPathImpl) httpDnsBridge).getHttpDnsIps();
                        if (httpDnsIps == null || httpDnsIps.isEmpty()) {
                            throw e;
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        String url = this.downloadUrl;
                        String baseUrl = "";
                        try {
                            int indexOf = url.indexOf("?", url.indexOf(":"));
                            if (indexOf > 0) {
                                baseUrl = url.substring(0, indexOf);
                            }
                        } catch (Exception e2) {
                            UpgradeLog.debugWithError("BaseDownload", "get no params url parse error", e2);
                        }
                        // The IP request is sent for the query-free form of downloadUrl with the
                        // same signed body, not for currentUrl.
                        httpURLConnection = IpRequestHelper.requestByIp(httpDnsIps, baseUrl, this.signedParams);
                        if (httpURLConnection == null) {
                            throw e;
                        }
                    }
                }
                // Redirects are followed here rather than by HttpURLConnection so each hop can be
                // counted, limited and reported.
                httpURLConnection.setInstanceFollowRedirects(false);
                int responseCode = httpURLConnection.getResponseCode();
                UpgradeLog.debug("BaseDownload", "get ResponseCode " + responseCode + " content Length" + httpURLConnection.getContentLength() + " mRedirectionCount " + this.redirectCount);
                if (this.updateInfo != null) {
                    // Time from just before the connection was opened until the response code
                    // arrived.
                    long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
                    if (this.redirectCount == 0) {
                        String headerField = httpURLConnection.getHeaderField("Location");
                        AppUpdateInfo appUpdateInfo = this.updateInfo;
                        // The first response's Location, null when there is none, is stored on
                        // updateInfo.
                        appUpdateInfo.redirectUrl = headerField;
                        HashMap hashMap = new HashMap();
                        hashMap.put("httpErrorCode", String.valueOf(responseCode));
                        hashMap.put("download_url", this.updateInfo.durl);
                        hashMap.put("redirectUrl", headerField);
                        hashMap.put("requestTime", String.valueOf(elapsedRealtime2));
                        hashMap.put("downloadFileSize", String.valueOf(this.updateInfo.size));
                        ReportManager n = ModuleBridge.getInstance().getReportService();
                        String.valueOf(this.updateInfo.vercode);
                        String.valueOf(this.updateInfo.level);
                        ExtendUtils.getUpdateTypeCode(this.updateInfo);
                        String.valueOf(this.updateInfo.originalLevel);
                        n.flush();
                    } else {
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("httpErrorCode", String.valueOf(responseCode));
                        hashMap2.put("download_url", this.updateInfo.durl);
                        hashMap2.put("redirectUrl", this.currentUrl.toString());
                        hashMap2.put("requestTime", String.valueOf(elapsedRealtime2));
                        hashMap2.put("downloadFileSize", String.valueOf(this.updateInfo.size));
                        ReportManager n2 = ModuleBridge.getInstance().getReportService();
                        String.valueOf(this.updateInfo.vercode);
                        String.valueOf(this.updateInfo.level);
                        ExtendUtils.getUpdateTypeCode(this.updateInfo);
                        String.valueOf(this.updateInfo.originalLevel);
                        n2.flush();
                    }
                }
                String headerField2;
                // 200 rewrites the temp file from the start and 206 appends to it. 416 means the
                // requested range cannot be served, so the temp file is dropped and code 1 is
                // reported; other codes also give 1.
                switch (responseCode) {
                    case 200:
                        transferData(httpURLConnection, false);
                        return;
                    case 206:
                        transferData(httpURLConnection, true);
                        return;
                    case 301:
                    case 302:
                    case 303:
                    case 307:
                        headerField2 = httpURLConnection.getHeaderField("Location");
                        this.currentUrl = new URL(this.currentUrl, headerField2);
                        this.redirectCount++;
                        break;
                    case 416:
                        UpgradeLog.debug("BaseDownload", httpURLConnection.getResponseMessage() + ", delete temp file.");
                        this.tempFile.delete();
                        ((DownloadTask) this).handleResult(new DownloadState("http range error", 1));
                        return;
                    default:
                        ((DownloadTask) this).handleResult(new DownloadState("default http response code " + responseCode, 1));
                        return;
                }
            }
        } catch (FileNotFoundException e3) {
            UpgradeLog.error("BaseDownload", "Exception:" + e3);
            ((DownloadTask) this).handleResult(new DownloadState("Exception:" + e3, 3));
        } catch (SocketException e4) {
            UpgradeLog.error("BaseDownload", "Exception:" + e4);
            this.lastException = e4;
            ((DownloadTask) this).handleResult(new DownloadState("Exception:" + e4, 2));
        } catch (IOException e5) {
            UpgradeLog.error("BaseDownload", "Exception:" + e5);
            // An ENOSPC message marks a full disk, which is reported as code 3 rather than code 2.
            if (TextUtils.isEmpty(e5.getMessage()) || !e5.getMessage().contains("ENOSPC")) {
                this.lastException = e5;
                ((DownloadTask) this).handleResult(new DownloadState("Exception:" + e5, 2));
            } else {
                ((DownloadTask) this).handleResult(new DownloadState("Exception:" + e5, 3));
            }
        } catch (Exception e6) {
            UpgradeLog.error("BaseDownload", "Exception:" + e6);
            ((DownloadTask) this).handleResult(new DownloadState("Exception:" + e6, 4));
        } finally {
            // Runs on every exit, including the returns inside the switch, so the connection held
            // at that point is released.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Returns an empty map for an empty URL or a parse failure. Parameters with empty names are
     * skipped, and for a repeated name getQueryParameter keeps the first value.
     */
    private static HashMap parseQueryParams(String url) {
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(url)) {
            return hashMap;
        }
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String name : queryParameterNames) {
                if (!TextUtils.isEmpty(name)) {
                    hashMap.put(name, uri.getQueryParameter(name));
                }
            }
            return hashMap;
        } catch (Exception e) {
            UpgradeLog.debugWithError("BaseDownload", "uri parse error", e);
            return hashMap;
        }
    }

    /**
     * Opens the temp file in append mode when resuming and truncates it otherwise, so the length
     * read after opening is 0 for a 200 response. Data is read in 8 KiB blocks. The finished file
     * is copied to the target and checked against totalSize, padding is truncated if present, and
     * patch updates are rebuilt by applyPatch. I/O exceptions propagate to innerDownload's
     * handlers.
     */
    private void transferData(HttpURLConnection httpURLConnection, boolean isResume) throws IOException {
        UpgradeLog.debug("BaseDownload", "start transferData " + isResume);
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = httpURLConnection.getInputStream();
            fileOutputStream = new FileOutputStream(this.tempFile, isResume);
            long length = this.tempFile.length();
            publishProgress(((float) length) / ((float) this.totalSize));
            byte[] bArr = new byte[8192];
            // Progress is posted about every totalSize/800 bytes, but at least every 2048:
            // 8,000,000 bytes give a 10,000-byte step, while 1,000,000 bytes give 1250, which is
            // raised to 2048.
            int i = (int) (this.totalSize / 800);
            if (i < 2048) {
                i = 2048;
            }
            int i2 = 0;
            UpgradeLog.debug("BaseDownload", "pid: " + Process.myTid() + " writefile start");
            while (true) {
                // A cancel leaves the partial temp file in place and reports nothing here;
                // cancel(true) delivers the result itself.
                if (this.cancelled) {
                    UpgradeLog.debug("BaseDownload", "pid: " + Process.myTid() + " download cancel");
                    return;
                }
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
                i2 += read;
                length += (long) read;
                // Reaching totalSize also forces an update, so the final value 1.0 is shown even
                // between steps.
                if ((i2 >= i || length >= this.totalSize) && !this.cancelled && this.totalSize != 0) {
                    publishProgress(((float) length) / ((float) this.totalSize));
                    i2 = 0;
                }
            }
            UpgradeLog.debug("BaseDownload", "pid: " + Process.myTid() + " writefile end");
            PathManager.copyFile(this.tempFile, this.targetFile);
            this.tempFile.delete();
            if (this.targetFile.exists()) {
                // Checked before any padding truncation, so totalSize is the size of the padded
                // download as received.
                if (this.targetFile.length() == this.totalSize) {
                    if (!(this.updateInfo == null || TextUtils.isEmpty(this.updateInfo.padding))) {
                        UpgradeLog.debug("BaseDownload", "patch padding mode");
                        try {
                            long j = SystemClock.elapsedRealtime();
                            // A non-empty returned string is an error message and ends the
                            // download with code 26; on success the time taken is stored in
                            // updateInfo.truncateTime.
                            String truncateError = ExtendUtils.truncatePaddingFile(this.targetFile);
                            if (!TextUtils.isEmpty(truncateError)) {
                                ((DownloadTask) this).handleResult(new DownloadState(truncateError, 26));
                                return;
                            }
                            long truncateTime = SystemClock.elapsedRealtime() - j;
                            this.updateInfo.truncateTime = truncateTime;
                        } catch (Exception e) {
                            UpgradeLog.error("BaseDownload", e.getMessage());
                            ((DownloadTask) this).handleResult(new DownloadState("padding file truncate error", 26));
                            return;
                        }
                    }
                    // Without a patch description the downloaded file is the package itself,
                    // reported as success code 0 with message "1".
                    if (this.updateInfo == null || TextUtils.isEmpty(this.updateInfo.patch)) {
                        UpgradeLog.debug("BaseDownload", "apk mode");
                        ((DownloadTask) this).handleResult(new DownloadState("1", 0));
                        return;
                    }
                    UpgradeLog.debug("BaseDownload", "patch mode");
                    // A nonzero patch result becomes code 21 with the result appended to the
                    // message, e.g. "patch error-2". The result is also sent with the
                    // upgrade-start report.
                    int patchResult = applyPatch(this.targetFile.getAbsolutePath(), this.updateInfo);
                    if (patchResult == 0) {
                        ((DownloadTask) this).handleResult(new DownloadState("1", 0));
                    } else {
                        ((DownloadTask) this).handleResult(new DownloadState("patch error" + patchResult, 21));
                    }
                    ModuleBridge.getInstance().getReportService().reportUpgradeStart(this.pkgName, this.updateInfo, String.valueOf(patchResult));
                    return;
                }
                ((DownloadTask) this).handleResult(new DownloadState("file size is error", 23));
                return;
            }
            ((DownloadTask) this).handleResult(new DownloadState("target file not exist", 4));
        } finally {
            ExtendUtils.closeQuietly(inputStream);
            ExtendUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * For patch (21) or padding (26) failures at update levels 8, 7 or 2 while some network is
     * active, the state's code is reset before reporting; this path reads updateInfo.level and so
     * needs updateInfo. The rest runs on the main thread: threshold 60 for pkgName except for code
     * 22, task removal, the failure report, then the listener.
     */
    public final void reportFailure(final DownloadState downloadState) {
        if (downloadState != null && (downloadState.getCode() == 21 || downloadState.getCode() == 26)) {
            int level = this.updateInfo.level;
            if ((level == 8 || level == 7 || level == 2)
                    && NetworkHelperUtils.getActiveNetworkType(ModuleBridge.getInstance().getContext()) != -1) {
                downloadState.resetCode();
            }
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (downloadState != null) {
                    if (downloadState.getCode() != 22) {
                        BridgeStateCache.getInstance().setThreshold(60, BaseDownload.this.pkgName);
                    }
                } else {
                    BridgeStateCache.getInstance().setThreshold(60, BaseDownload.this.pkgName);
                }
                DownloadManager.getInstance().removeTask(BaseDownload.this.pkgName);
                ModuleBridge.getInstance().getReportService().reportUpgradeResult(BaseDownload.this.pkgName, BaseDownload.this.updateInfo, false, String.valueOf(downloadState.getCode()), downloadState.getMsg(), "");
                if (BaseDownload.getListener(BaseDownload.this) != null) {
                    BaseDownload.getListener(BaseDownload.this).onDownloadFailed(downloadState);
                }
            }
        });
    }

    /**
     * Delivers a fraction of totalSize to progressListener on the main thread. The listener field
     * is read when the post runs, so a listener set in the meantime still receives it.
     */
    public void publishProgress(final float progress) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (BaseDownload.this.progressListener != null) {
                    BaseDownload.this.progressListener.onProgressUpdate(progress, false);
                }
            }
        });
    }

    /**
     * Builds the new APK from the installed APK of pkgName and the patch file. A patcher result of
     * 0 is kept only if PathManager.resolveVerifiedApkPath accepts the new file; otherwise the
     * file is removed and -2 is returned. An exception before the patcher returns leaves -1. The
     * patch file is deleted after each attempt.
     */
    private int applyPatch(String patchFile, AppUpdateInfo appUpdateInfo) {
        UpgradeLog.debug("BaseDownload", "start patchWithChannel ");
        int i = -1;
        try {
            // The running app's own APK is read through PackageInfoManager. Any other package is looked
            // up with PackageInfoReader.
            String oldApkPath = PackageInfoManager.getInstance().getPackageName().equals(this.pkgName) ? PackageInfoManager.getInstance().getSourceDir() : new PackageInfoUtils(this.pkgName).getSourceDir();
            String newApkPath = PathManager.getInstance().buildApkFilePath(this.pkgName);
            PatchConfig patchParams = new PatchConfig();
            patchParams.setOldApkPath(oldApkPath);
            patchParams.setNewApkPath(newApkPath);
            patchParams.setPatchPath(patchFile);
            i = PatchManager.getInstance().getPatcher().patch(patchParams);
            UpgradeLog.debug("BaseDownload", "patchWithChannel result：" + i);
            if (i == 0) {
                UpgradeLog.debug("BaseDownload", "patchWithChannel error");
                if (TextUtils.isEmpty(PathManager.resolveVerifiedApkPath(appUpdateInfo, newApkPath))) {
                    PathManager.getInstance().deleteFile(newApkPath);
                    i = -2;
                }
            }
        } catch (Exception e2) {
            UpgradeLog.debugWithError("BaseDownload", "patchWithChannel error", e2);
        }
        UpgradeLog.debug("BaseDownload", "patchWithChannel : resultcode " + i);
        PathManager.getInstance().deleteFile(patchFile);
        return i;
    }
}
