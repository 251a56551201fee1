/*
 * Resolves the download directory and works on files in it: getDownloadPath picks the custom path
 * if one was set, otherwise a folder under the app's internal files directory, and caches the
 * result. getDownloadFile, isDownloaded and isExtracted build paths by appending file names to
 * that directory, and deleteDirectory removes a tree file by file. A path counts as external when
 * the cached download path starts with the external storage root, which adds a mounted-state check
 * before files are treated as valid. setCustomDownloadPath only takes effect before the first call
 * that finds a context, because the path is then cached.
 */
package com.vivo.modelsdk.common.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.io.File;
import java.io.IOException;

import util.FileNameUtil;

/**
 * 功能：管理下载路径及下载文件
 */
public final class PathManager {

    public final static class PathManagerHolder {
        private static PathManager instance = new PathManager();

        public static PathManager get() {
            return instance;
        }
    }

    public static PathManager getInstance() {
        return PathManagerHolder.get();
    }

    /**
     * Any exception while reading the storage state is logged and treated as not mounted.
     */
    private static boolean isExternalStorageMounted() {
        try {
            String status = Environment.getExternalStorageState();
            ModelLog.debug("PathManager", "ExternalStorageState: " + status);
            return Environment.MEDIA_MOUNTED.equals(status);
        } catch (Exception e) {
            ModelLog.error("PathManager", "Exception:" + e, e);
            return false;
        }
    }

    private Context context;
    private String downloadPath = "";
    private String customDownloadPath = "";
    /**
     * Appended directly to getFilesDir(): a files dir of /x/files gives
     * /x/files/Download/aimodel_upgrade/.
     */
    private String defaultSubDir = "/Download/aimodel_upgrade/";

    private PathManager() {

    }

    public final void setCustomDownloadPath(String customDownloadPath) {
        this.customDownloadPath = customDownloadPath;
    }

    public final void setContext(Context ctx) {
        if (ctx.getApplicationContext() == null) {
            context = ctx;
        } else {
            context = ctx.getApplicationContext();
        }
    }

    /**
     * Empty paths are invalid; the path must name an existing regular file, not a directory, and
     * on external storage the medium must also be mounted.
     */
    private boolean isValidFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if(isExternalPath()){
            if (isExternalStorageMounted() &&  file.isFile() && file.exists()) {
                return true;
            }
        }else{
            if (file.isFile() && file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Computed only while still empty: without a context it stays empty and is retried on the next
     * call, and once set it never changes, so a later setCustomDownloadPath is ignored.
     */
    public final String getDownloadPath() {
        if (TextUtils.isEmpty(downloadPath)) {
            ModelLog.debug("PathManager", "initPath called,mCustomDownloadPath = " + customDownloadPath);
            if (context != null) {
                // 1.优先使用自定义下载路径
                if (!TextUtils.isEmpty(customDownloadPath)) {
                    downloadPath = customDownloadPath;
                } else {
                    // 2.没有自定义路径则使用默认路径
                    downloadPath = context.getFilesDir() + defaultSubDir;
                }
                ModelLog.debug("PathManager", "initPath called,mDownloadPath = " + downloadPath);
            }
        }

        ModelLog.debug("PathManager", "getDownLoadPath called, mDownLoadPath = " + downloadPath);
        return downloadPath;
    }

    /**
     * The name is appended with no separator, so the directory must end with one: the default
     * does, but a custom /sdcard/m would turn a.zip into /sdcard/ma.zip.
     */
    public final File getDownloadFile(String filename) {
        return new File(getDownloadPath() + filename);
    }

    /**
     * Recursively empties and removes a directory and returns whether the directory itself was
     * deleted; a file left behind because isValidFile rejects it makes that final delete return
     * false, since File.delete cannot remove a non-empty directory.
     */
    public final boolean deleteDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            dirPath = FileNameUtil.joinPath(dirPath, File.separator);
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // listFiles returns null on an I/O error, in which case the loop is skipped and only the
        // directory delete is attempted.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // 删除子文件
                if (files[i].isFile()) {
                    String filePath = files[i].getAbsolutePath();
                    if(isExternalPath()) {
                        if (isExternalStorageMounted() &&  isValidFile(filePath)) {
                            File tmpfile = new File(filePath);
                            tmpfile.delete();
                            ModelLog.debug("PathManager", "deleteFile: " + filePath);
                        }
                    }else{
                        if (isValidFile(filePath)) {
                            File tmpfile = new File(filePath);
                            tmpfile.delete();
                            ModelLog.debug("PathManager", "deleteFile: " + filePath);
                        }
                    }
                }
                // 删除子目录
                else {
                    // Nested results are ignored; a failed subdirectory only shows as this
                    // directory's delete returning false.
                    deleteDirectory(files[i].getAbsolutePath());
                }
            }
        }
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * Removes every ".zip" in the name, so model.zip maps to a directory named model inside the
     * download path.
     */
    public static boolean isExtracted(ModelUpdateInfo info) {
        String dir = info.filename.replace(".zip", "");
        return PathManagerHolder.get().getDownloadFile(dir).isDirectory();
    }

    /**
     * True as soon as anything of that name exists; size and content are not checked.
     */
    public static boolean isDownloaded(ModelUpdateInfo info) {
        return PathManagerHolder.get().getDownloadFile(info.filename).exists();
    }

    /**
     * Reads the cached downloadPath, so before getDownloadPath has computed it every path counts
     * as internal.
     */
    private boolean isExternalPath() {
        return !TextUtils.isEmpty(downloadPath) && downloadPath.startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Null or existing files are left alone; otherwise parent directories are created first, and
     * createNewFile can still throw IOException, for example if the parent could not be made.
     */
    public static void ensureFileExists(File theFile) throws IOException{
        if (theFile == null) {
            return;
        }
        if(theFile.exists()){
            return;
        }
        File parent = theFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        theFile.createNewFile();
    }
}
