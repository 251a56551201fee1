/*
 * Decides where downloaded upgrade APKs are kept, builds their file names, checks and deletes
 * them, and names and cleans temporary files, all through one lazily created singleton. setContext
 * must run before anything that reads the context. resolveDownloadPath works out the download
 * directory, caches it in downloadPath, and the validity and delete checks use it to decide
 * whether external storage must be mounted. Sha256 checks are handed to Sha256Task together with
 * the host package's installed APK path.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.Sha256Task;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Description: 路径管理类
 */
public final class PathManager {

    private static final String TAG = "PathManager";

    private Context context;

    /**
     * Empty means not yet resolved: resolveDownloadPath keeps retrying until it gets a non-empty
     * path, and setDownloadPath with an empty value forces a new resolution.
     */
    private String downloadPath = "";

    public static final class PathManagerHolder {
        private static PathManager instance = new PathManager();

        public static PathManager getInstance() {
            return instance;
        }
    }

    private PathManager() {
    }


    public static PathManager getInstance() {
        return PathManagerHolder.getInstance();
    }

    /**
     * 设置下载路径
     */
    public void setDownloadPath(String path) {
        UpgradeLog.debug(TAG, "=============setDownloadPath :" + path + "=============");
        downloadPath = path;
    }

    public void setContext(Context context) {
        // Keeps the application context when one exists, so the long-lived singleton does not hold
        // the caller's own context; a null argument throws here.
        if (context.getApplicationContext() == null) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 解析下载路径，一旦对外修改过，则永远使用对外提供的路径，除非对外重置路径
     */
    public String resolveDownloadPath() {
        /* 初始化downloadPath */
        if (TextUtils.isEmpty(downloadPath)) {
            /* 获取上下文 */
            Context context = this.context;
            if (context != null) {
                /* 根据是否为系统进程及是否有静默安装权限，决定下载路径放在sd卡上还是内部存储 */
                boolean isSystem = SystemUtils.isSystemUid(context);
                boolean hasInstallPermission = ExtendUtils.hasInstallPermission(this.context);
                // Domestic builds: a system-UID app uses external storage when it is mounted,
                // readable and writable, and internal storage when the root cannot be read or
                // written; any other app uses internal storage. Overseas builds use internal
                // storage unless the app is a system UID without install permission, which uses
                // external storage when mounted.
                if (!ExtendUtils.isOverseas()) {
                    if (isSystem) {
                        if (!isExternalStorageMounted()) {
                            UpgradeLog.info(TAG, "initpath , isExternalStorageOK is false");
                            // Returns with the path still empty, so the next call tries again.
                            return downloadPath;
                        }
                        File sdDir = null;
                        String sdCardDir = getExternalStorageDirectoryPath();
                        sdDir = new File(sdCardDir);
                        if (sdDir.canRead() && sdDir.canWrite()) {
                            // The mount state is read again after the access check; if it now
                            // reads unmounted, nothing is cached and the empty path is returned.
                            if (!isExternalStorageMounted()) {
                                UpgradeLog.info(TAG, "initpath , isExternalStorageOK is false");
                            } else {
                                downloadPath = getDefaultDownloadDir();
                                UpgradeLog.info(TAG, "initpath : " + downloadPath + " , systemUID is " + isSystem + " , hasSilentPermission is " + hasInstallPermission);
                                return downloadPath;
                            }
                        } else {
                            downloadPath = getInternalDownloadPath();
                            UpgradeLog.info(TAG, "initpath : " + downloadPath + " , systemUID is " + isSystem + " , hasSilentPermission is " + hasInstallPermission);
                            return downloadPath;
                        }
                    } else {
                        downloadPath = getInternalDownloadPath();
                        UpgradeLog.info(TAG, "initpath : " + downloadPath + " , systemUID is " + isSystem + " , hasSilentPermission is " + hasInstallPermission);
                        return downloadPath;
                    }
                } else {
                    if (!isSystem || hasInstallPermission) {
                        downloadPath = getInternalDownloadPath();
                        UpgradeLog.info(TAG, "initpath : " + downloadPath + " , systemUID is " + isSystem + " , hasSilentPermission is " + hasInstallPermission);
                    } else {
                        // A system-UID app without install permission gets no path at all while
                        // external storage is unmounted.
                        if (!isExternalStorageMounted()) {
                            UpgradeLog.info(TAG, "initpath , isExternalStorageOK is false");
                        } else {
                            downloadPath = getDefaultDownloadDir();
                            UpgradeLog.info(TAG, "initpath : " + downloadPath + " , systemUID is " + isSystem + " , hasSilentPermission is " + hasInstallPermission);
                        }
                    }
                }
            }
        }
        return downloadPath;
    }

    /**
     * Example with download dir D and host com.a: pkgName com.a gives Dcom.a.apk, and com.b gives
     * Dcom.a_com.b.apk. If package info was never loaded, the host name is empty and com.b gives
     * D_com.b.apk. An unresolved D leaves just the bare file name.
     */
    public String buildApkFilePath(String pkgName) {
        StringBuilder filePathSb = new StringBuilder(60);
        filePathSb.append(resolveDownloadPath());
        if (PackageInfoManager.PackageInfoManagerHolder.getInstance().getPackageName().equals(pkgName)) {
            filePathSb.append(PackageInfoManager.PackageInfoManagerHolder.getInstance().getPackageName());
        } else {
            filePathSb.append(PackageInfoManager.PackageInfoManagerHolder.getInstance().getPackageName()).append("_").append(pkgName);
        }
        filePathSb.append(".apk");
        return filePathSb.toString();
    }

    /**
     * Any exception from the state query is logged and treated as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            UpgradeLog.debug(TAG, "ExternalStorageState: " + state);
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ExceptionLogger.logError("Exception:", e, TAG, e);
        }
        return false;
    }

    /**
     * 根据下载路径，判断所在存储空间是内置还是外置
     */
    public boolean isDownloadOnExternal() {
        // This is a prefix test against the external storage root; an empty, unresolved path
        // counts as internal.
        if (!TextUtils.isEmpty(resolveDownloadPath()) && resolveDownloadPath().startsWith(getExternalStorageDirectoryPath())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: root /storage/emulated/0 gives /storage/emulated/0/Download/upgrade/; the trailing
     * slash lets file names be appended directly.
     */
    public static String getDefaultDownloadDir() {
        StringBuilder filePathSb = new StringBuilder();
        filePathSb.append(getExternalStorageDirectoryPath()).append("/").append("Download").append("/")
                .append("upgrade").append("/");
        return filePathSb.toString();
    }

    private static String getExternalStorageDirectoryPath() {
        try {
            return Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            UpgradeLog.error(TAG, "getExternalStorageDirectoryPath error!!!");
        }
        return "/storage/emulated/0";

    }

    public static boolean isExternalPath(String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith(getExternalStorageDirectoryPath())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isValidFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        // 下载路径在外部存储时，需判断外部存储是否已挂载
        File apk = new File(filePath);
        // Whether mounting is required depends on where the download directory lies, not on where
        // filePath itself points.
        if (isDownloadOnExternal()) {
            if (isExternalStorageMounted() && apk.isFile() && apk.exists()) {
                return true;
            }
        } else {
            if (apk.isFile() && apk.exists()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 根据更新信息检测已下载的安装包
     */
    public static void checkDownload(String pkgName, AppUpdateInfo updateInfo, Sha256Task.OnMd5TaskListener onMd5TaskListener) {
        // 这个filePath是要安装的更新包。
        String filePath = PathManagerHolder.getInstance().buildApkFilePath(pkgName);
        UpgradeLog.debug(TAG, "checkDownload file");
        // Without update info nothing is checked. Otherwise a CHECK_MD5 task gets the expected APK
        // path, the update's sha256, a null third argument and the host app's installed APK path,
        // with the given listener attached.
        if (updateInfo != null) {
            if (TextUtils.isEmpty(filePath)) {
                filePath = PathManagerHolder.getInstance().buildApkFilePath(pkgName);
            }
            Sha256Task md5Task = new Sha256Task(Sha256Task.Mode.CHECK_MD5);
            md5Task.setOnMd5TaskListener(onMd5TaskListener);
            md5Task.execute(filePath, updateInfo.getSha256(), null, PackageInfoManager.PackageInfoManagerHolder.getInstance().getSourceDir());
        }
    }

    /* 根据AppUpdateInfo的sha256进行校验 */
    public static String resolveVerifiedApkPath(AppUpdateInfo updateinfo, String path) {
        String apkPath = null;
        // Returns null when there is no update info or no path; otherwise it returns whatever
        // Sha256Task.resolveApkPath picks from the same arguments that checkDownload passes.
        if (updateinfo != null && !TextUtils.isEmpty(path)) {
            new Sha256Task(Sha256Task.Mode.CHECK_MD5);
            apkPath = Sha256Task.resolveApkPath(path, updateinfo.getSha256(), null, PackageInfoManager.PackageInfoManagerHolder.getInstance().getSourceDir());
        }
        return apkPath;
    }

    public void deleteFile(String path) {
        // Only a path that passes isValidFile is removed, so a missing file, or one on unmounted
        // external storage, is left alone; the delete result is not checked.
        if (isDownloadOnExternal()) {
            if (isExternalStorageMounted() && isValidFile(path)) {
                File apk = new File(path);
                apk.delete();
                UpgradeLog.debug(TAG, "deleteFile: " + path);
            }
        } else {
            if (isValidFile(path)) {
                File apk = new File(path);
                apk.delete();
                UpgradeLog.debug(TAG, "deleteFile: " + path);
            }
        }
    }

    /**
     * Names, but does not create, a file in the app's private files/downloadopt directory, keyed
     * by the target's hash: a hashCode of -123 gives uppre-123. Returns null without a context or
     * target. Targets with equal hashes share a name, and Integer.MIN_VALUE stays negative under
     * Math.abs, giving uppre--2147483648.
     */
    public File getTempFile(String patchTarget) {
        if (context != null && !TextUtils.isEmpty(patchTarget)) {
            File tempFileDir = new File(context.getFilesDir(), "downloadopt");
            String tempName = "uppre-" + Math.abs(patchTarget.hashCode());
            File tempFile = new File(tempFileDir, tempName);
            return tempFile;
        }
        return null;
    }

    /**
     * Deletes every uppre- file in downloadopt except the one named like outFile, so only the
     * current temp file survives; other files are untouched.
     */
    public void cleanPurgeableFiles(File outFile) {
        if (context == null || outFile == null) {
            return;
        }
        File prefileDir = new File(context.getFilesDir(), "downloadopt");
        if (prefileDir.exists() && prefileDir.isDirectory()) {
            File[] files = prefileDir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : prefileDir.listFiles()) {
                if (file != null) {
                    String fileName = file.getName();
                    String outFileName = outFile.getName();
                    if (fileName.startsWith("uppre-") && !fileName.equals(outFileName)) {
                        file.delete();
                        UpgradeLog.debug(TAG, "cleanPurgeableFiles " + fileName);
                    }
                }
            }
        }
    }

    /**
     * Creates any missing parent directories and then an empty file; an existing file is left as
     * is, and null is ignored.
     */
    public static void ensureFileExists(File file) throws IOException {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        }
    }

    /**
     * Overwrites dest from the start with sou's contents. Failures, including a missing source,
     * are only logged, not thrown. Both channels are closed in finally, whichever step failed.
     */
    public static void copyFile(File sou, File dest) {
        FileChannel inChanel = null;
        FileChannel outChanel = null;
        try {
            ensureFileExists(dest);
            inChanel = new FileInputStream(sou).getChannel();
            outChanel = new FileOutputStream(dest).getChannel();
            inChanel.transferTo(0, inChanel.size(), outChanel);
        } catch (Exception e) {
            UpgradeLog.error(TAG, "Exception:" + e);
        } finally {
            closeChannel(inChanel);
            closeChannel(outChanel);
        }
    }

    private static void closeChannel(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                UpgradeLog.error(TAG, "Exception:" + e, e);
            }
        }
    }

    //删除文件夹和文件夹里面的文件
    public void deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Adds a trailing separator first; a missing path or a non-directory returns at once.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return;
        }
        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                if (files[i].isFile()) {
                    // Files go through deleteFile, so only those that pass isValidFile are
                    // removed.
                    deleteFile(files[i].getAbsolutePath());
                } //删除子目录
                else {
                    deleteDirectory(files[i].getAbsolutePath());
                }
            }
        }
        // File.delete removes only an empty directory, so this works only if every child was
        // deleted above.
        dirFile.delete();
    }

    /**
     * Needs setContext first, otherwise this throws; a files dir of /data/x/files gives
     * /data/x/files/Download/upgrade/.
     */
    public String getInternalDownloadPath() {
        return context.getFilesDir() + "/" + "Download" + "/" + "upgrade" + "/";
    }

    public void cleanLightUpgradePushFiles() {
        // Runs on the shared executor so the caller does not wait. Only direct entries of
        // LightUpgradePush are deleted, and a non-empty subdirectory stays. Any exception,
        // including a missing context, is swallowed.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dirFile = new File(getInternalDownloadPath() + "LightUpgradePush/");
                    File[] files = dirFile.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    // 清理失败时忽略
                }
            }
        });

    }
}
