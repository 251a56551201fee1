/*
 * Holds process-wide download state and drives a model package through download and installation.
 * startDownload either reports an already-downloaded package at once to the registered
 * DownloadResultListeners or hands the request to ModelUpgradeHelper, and stopDownload2 cancels
 * it. unzipModel then extracts the package with extractEntry into a folder named after the archive
 * and reports the outcome in a fixed order: the given InstallResultListener, then each live
 * DownloadResultListener, then each live result callback. All state is static, listeners are held
 * through SoftReference, and statusCode moves between 201, 202 and 204 as these steps run.
 */
package modeldownload;

import com.google.gson.Gson;
import com.vivo.modelsdk.ModelUpgradeHelper;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import app.compat.StringLogHelper;
import app.io.FileUtils;
import app.model.ModelUtils;
import app.text.StringUtils;
import app.util.VisionLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * 模型下载管理，负责模型包的下载、取消与解压
 */

public final class ModelDownloadManager {
    /**
     * Callbacks are invoked with a Boolean; one whose referent has been cleared is skipped but
     * stays in the Vector.
     */
    public static final Vector<SoftReference<Function1<Object, Object>>> resultCallbacks;
    /**
     * Held softly, so a listener with no other strong reference may be collected and then skipped;
     * entries are never removed. ArrayList is not synchronized, so registration and notification
     * must not overlap across threads.
     */
    public static final ArrayList<SoftReference<DownloadResultListener>> listeners;
    /**
     * Set true by ServiceDownloadListener after a successful download; while true, its progress
     * handling redraws only at 100 percent.
     */
    public static volatile boolean isPaused;
    /**
     * Starts at 201; set to 202 when a download starts, back to 201 when the version is already
     * downloaded or the download is cancelled, and to 204 while unzipping.
     */
    public static int statusCode;
    public static boolean installing;
    public static boolean isDownloading;

    static {
        resultCallbacks = new Vector<>();
        listeners = new ArrayList<>();
        statusCode = 201;
    }
    /**
     * There is no duplicate check, so adding the same listener twice makes it receive every event
     * twice.
     */
    public static void addModelUpdateListener(DownloadResultListener downloadResultListener) {
        Intrinsics.checkNotNullParameter(downloadResultListener, "modelUpdateListener");
        listeners.add(new SoftReference<>(downloadResultListener));
    }

    /**
     * Only the Boolean callbacks are told; DownloadResultListeners are not called here.
     */
    public static void notifyDownloadResult(boolean isSuccess){
        Iterator<SoftReference<Function1<Object, Object>>> iterator = resultCallbacks.iterator();
        while(iterator.hasNext()){
            SoftReference<Function1<Object, Object>> softReference = iterator.next();
            Function1<Object, Object> observer = softReference.get();
            if(observer!=null){
                observer.invoke(isSuccess);
            }
        }
    }

    public static void startDownload(ModelUpdateInfo modelUpdateInfo) {
        VisionLog.debug("ModelDownloadManager","startDownloadModel" );
        statusCode = 202;
        // A request whose version equals the stored download version is treated as already
        // downloaded: listeners get the stored path, code 1000 and success, and no download runs.
        // For example, stored 7 and requested 7 skip the download, while requested 8 proceeds.
        if(modelUpdateInfo.version == ModelUtils.INSTANCE.getDownloadVersion()){
            statusCode = 201;
            for(SoftReference<DownloadResultListener> softReference: listeners){
                DownloadResultListener downloadResultListener = softReference.get();
                if(downloadResultListener!=null){
                    downloadResultListener.onDownloadResult(ModelUtils.INSTANCE.getDownloadPath(), 1000, true);
                }
            }
            return;
        }
        VisionLog.debug("ModelDownloadManager",new Gson().toJson(modelUpdateInfo));
        // Progress and result arrive through an IProgressCallback built from the same info;
        // statusCode stays 202 here.
        ModelUpgradeHelper.getInstance().doDownloadProgress(modelUpdateInfo, new IProgressCallback(modelUpdateInfo));
    }

    public static void stopDownload2() {
        VisionLog.debug("ModelDownloadManager", "stopDownload() called");
        // Cancels by the fixed key "evmevik_env", not by the info passed to startDownload.
        ModelUpgradeHelper.getInstance().cancelDownload("evmevik_env");
        // statusCode is reset at once, without waiting for the download to report its end.
        statusCode = 201;
    }
    // 将压缩包解压到指定目录中，失败时清理已解压的文件
    public static void unzipModel(String filePath, String saveDir, InstallResultListener listener) {
        // A null path or folder throws here, before statusCode changes.
        Intrinsics.checkNotNullParameter(filePath, "zipFilePath");
        Intrinsics.checkNotNullParameter(saveDir, "sourcePath");
        statusCode = 204;
        File fileDir = null;
        try {
            File sourceZipFile = new File(filePath);
            sourceZipFile.getName();
            // A missing path or a folder fails early: the install listener and
            // DownloadResultListeners get failure, but the Boolean callbacks are not called on
            // this path.
            if (!sourceZipFile.exists() || sourceZipFile.isDirectory()){
                VisionLog.debug("ModelDownloadManager", "file is not exit:"+ sourceZipFile.getAbsolutePath());
                if(listener!=null) listener.onInstallResult(null, false);
                Iterator<SoftReference<DownloadResultListener>> iterator = listeners.iterator();
                while(iterator.hasNext()){
                    DownloadResultListener resultListener = iterator.next().get();
                    if(resultListener !=null) resultListener.onUnzipResult2(null, false);
                }
                return;
            }
            String zipFileName = sourceZipFile.getName();
            Intrinsics.checkNotNullExpressionValue(zipFileName, "getName(...)");
            // Only the suffix "zip" is checked, so a name like "modelzip" also passes; a file that
            // is not a real archive fails when ZipFile opens it and is handled in the catch.
            if(!zipFileName.endsWith("zip")){
                VisionLog.debug("ModelDownloadManager", "file type is not zip:" + sourceZipFile.getAbsolutePath());
                if(listener!=null) listener.onInstallResult(null, false);
                Iterator<SoftReference<DownloadResultListener>> iterator = listeners.iterator();
                while(iterator.hasNext()){
                    DownloadResultListener resultListener = iterator.next().get();
                    if(resultListener !=null) resultListener.onUnzipResult2(null, false);
                }
                return;
            }

            // Example: filePath /data/pkg/model_v3.zip and saveDir /data/models give the folder
            // /data/models/model_v3, the same path later reported as installPath.
            String unzipFilePath = saveDir + File.separator + StringUtils.replace(zipFileName, ".zip", "");
            fileDir = new File(unzipFilePath);
            if (!fileDir.exists()) {
                // The mkdirs result is only logged, not checked.
                boolean mkResult = fileDir.mkdirs();
                VisionLog.debug("ModelDownloadManager", new StringBuilder().append("file not exit,create fileDir").append(fileDir.getAbsolutePath()).append(",result:").append(mkResult).toString());
            }
            ZipFile zipFile = new ZipFile(sourceZipFile);
            Enumeration<? extends ZipEntry> entris = zipFile.entries();
            // Any entry failure, including the path check in extractEntry, ends the loop and jumps
            // to the catch, with earlier entries left written until the cleanup there.
            while (entris.hasMoreElements()){
                ZipEntry zipEntry = entris.nextElement();
                Intrinsics.checkNotNullExpressionValue(zipEntry, "nextElement(...)");
                extractEntry(zipEntry, zipFile, fileDir);
            }
            if(listener!=null){
                // The path reported to listeners is the folder the entries were written to.
                String installPath = unzipFilePath;
                listener.onInstallResult(installPath, true);
            }
            Iterator<SoftReference<DownloadResultListener>> listenerIterator = listeners.iterator();
            while(listenerIterator.hasNext()){
                DownloadResultListener resultListener = listenerIterator.next().get();
                if(resultListener!=null){
                    String installPath = unzipFilePath;
                    resultListener.onUnzipResult2(installPath, true);
                }
            }
            Iterator<SoftReference<Function1<Object, Object>>> callbackIterator = resultCallbacks.iterator();
            while(callbackIterator.hasNext()){
                Function1<Object, Object> observer = callbackIterator.next().get();
                if(observer!=null) {
                    observer.invoke(true);
                }
            }
            return;
        }catch (Exception ex){
            // Cleanup deletes only the folder's direct children; File.delete returns false for a
            // non-empty subfolder, and that result is only logged. The folder itself is kept.
            if(fileDir!=null && fileDir.exists()){
                File[] files = fileDir.listFiles();
                if(files!=null) {
                    for(File file: files){
                        boolean result = file.delete();
                        VisionLog.debug("IOUtils","delete out parent dir file${file.absolutePath},result:" + result);
                    }
                }
            }
            VisionLog.errorWithThrowable("ModelDownloadManager", "unZip", ex);
            // Failure is reported in the same order as success: install listener,
            // DownloadResultListeners, then Boolean callbacks with false.
            if(listener!=null) listener.onInstallResult(null, false);
            Iterator<SoftReference<DownloadResultListener>> iterator = listeners.iterator();
            while(iterator.hasNext()){
                DownloadResultListener resultListener = iterator.next().get();
                if(resultListener != null) resultListener.onUnzipResult2(null, false);
            }
            Iterator<SoftReference<Function1<Object, Object>>> callbackIterator = resultCallbacks.iterator();
            while(callbackIterator.hasNext()){
                SoftReference<Function1<Object, Object>> softReference = callbackIterator.next();
                Function1<Object, Object> result = softReference.get();
                if(result != null) {
                    result.invoke(false);
                }
            }
        }
    }

    /**
     * Writes one archive entry under fileDir and throws IOException when the entry's resolved path
     * leaves fileDir; unzipModel owns zipFile and handles the failure.
     */
    public static void extractEntry(ZipEntry zipEntry, ZipFile zipFile, File fileDir) throws IOException {

        InputStream inputStream = zipFile.getInputStream(zipEntry);
        String zipEntryName;
        Intrinsics.checkNotNullExpressionValue(zipEntry.getName(), "getName(...)");
        // A leading "../" is stripped before the path is built, so an entry named ../a.bin lands
        // at fileDir/a.bin.
        if (StringUtils.startsWith(zipEntry.getName(), "../")) {
            Intrinsics.checkNotNullExpressionValue(zipEntry.getName(), "getName(...)");
            zipEntryName = StringUtils.replace(zipEntry.getName(), "../", "");
        }else {
            zipEntryName = zipEntry.getName();
        }
        File outFile = new File(StringLogHelper.appendAndBuild(new StringBuilder().append(fileDir.getAbsolutePath()), File.separator, zipEntryName));
        // Canonical paths resolve "..", "." and symbolic links, so a name like x/../../y that
        // survives the strip above is still caught.
        String basePath = fileDir.getCanonicalPath();
        String outPath = outFile.getCanonicalPath();
        // Comparing with basePath plus a separator keeps a sibling such as /data/models/model_v3x
        // from passing as inside /data/models/model_v3.
        if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
            FileUtils.closeQuietly(inputStream);
            throw new IOException("zip entry outside target dir: " + zipEntry.getName());
        }
        // An existing file is replaced; delete on a non-empty folder returns false and the folder
        // is kept.
        if (outFile.exists()) {
            outFile.delete();
        }
        if (zipEntry.isDirectory()) {
            // 如果是文件夹，先创建
            outFile.mkdirs();
        } else {
            // The parent folder is created here, so an entry whose folder entry comes later,
            // or is missing, is still written.
            outFile.getParentFile().mkdirs();
            outFile.createNewFile();
            // 将压缩文件内容写入到这个文件中
            FileOutputStream fos = new FileOutputStream(outFile);
            try {
                // Copies in 1024-byte chunks; InputStream.read returns -1 at end of stream, which
                // ends the loop, and each chunk is flushed right after it is written.
                byte[] buffer = new byte[1024];
                int count = 0;
                // 先读到buffer中
                while ((count = inputStream.read(buffer)) >= 1) {
                    // 最后将buffer中的数据写到outputStream中对应的文件中
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
            } finally {
                // Both streams are closed even when a write fails, before the exception reaches
                // unzipModel.
                FileUtils.closeQuietly(inputStream);
                FileUtils.closeQuietly(fos);
            }
        }
    }
}
