/*
 * Declares native encryption, decryption and file-stream methods backed by the vcipher native
 * library, which the static initializer loads. Before loading, and again if loading throws,
 * checkSoLoadInfo scans the class loader's native library directories for libvcipher.so and logs
 * its size, SHA-256 and stat. Within the daily quota it also sends an info or error event through
 * VCodeManager. isLoadSoOK records whether loading succeeded. A load failure is rethrown when it
 * is an UnsatisfiedLinkError or the file found is under 100 KB, and is swallowed otherwise.
 */
package com.vivo.security.vkeybox;

import android.system.Os;
import android.system.StructStat;

import java.io.File;
import java.util.HashMap;

import com.vivo.upgradelibrary.common.utils.Sha256Utils;

import vivo.util.VLog;

public class VCryptor {

    public native int init();
    public native byte[] encrypt(byte[] bytes);
    public native byte[] decrypt(byte[] bytes);
    public native int streamEncryptFile(String srcPath, String dstPath);
    public native int streamDecryptFile(String encryptFilePath, String decryptFilePath);
    public native byte[] vdecrypt();

    public static final int ENCRYPT_LENGTH_OUT_OF_RANGE = 18;
    public static final int HEAD_LEN = 100;
    public static final int INIT_SUCCESS = 0;
    public static final int ERR_INIT_INVALID_SIGN = 5;
    public static final int ERR_INIT_VC_NULL = 3;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int MAX_LEN = 10*1024*1024;
    private static final String TAG = VCryptor.class.getName();
    /**
     * Starts true and is set false only when the static load throws.
     */
    public static boolean isLoadSoOK = true;

    /**
     * Returns true only when the file found has a size greater than 0 and below 100 KB. A null
     * exception sends an info event, and a non-null one sends an error event carrying its message.
     * Anything thrown inside is logged, and the method then returns whatever it had found so far.
     */
    private static boolean checkSoLoadInfo(Throwable exception) {
        boolean isTooSmall = false;
        StructStat stat = null;
        try {
            StringBuilder soLoadResult = new StringBuilder();
            String [] dirs = getNativeLibDirs();
            long len = 0;
            String soFile = "";
            String so_sha256 = "";
            if(dirs != null){
                // Each directory adds "dir:1|" or "dir:0|" to the report. If several directories
                // hold the file, the last one's path, size, hash and stat are the ones kept.
                for(String libDir : dirs){
                    soLoadResult.append(libDir.trim());
                    File file = new File(libDir.trim(),"libvcipher.so");
                    if(file.exists() && file.canRead()){
                        soLoadResult.append(":1|");
                        soFile = file.getAbsolutePath();
                        len = file.length();
                        so_sha256 = Sha256Utils.sha256OfFile(file);
                        VLog.i(TAG,"libvcipher so_sha256="+so_sha256+",len="+len+",soFile="+soFile);
                        stat = Os.stat(soFile);
                        String statStr = stat.toString();
                        VLog.i(TAG,"libvcipher stat:"+statStr);
                    }else {
                        soLoadResult.append(":0|");
                    }
                }
            }
            // len stays 0 both when no file is found and when a found file is empty, and both
            // cases are logged as missing.
            if(len == 0){
                VLog.e(TAG,"libvcipher so file does not exist!"+soLoadResult.toString());
            }else if (len < 100*1024){
                VLog.e(TAG,"libvcipher < 100KB so_sha256="+so_sha256+",len="+len+",soFile="+soFile);
                isTooSmall = true;
            }

            boolean isError = exception != null;
            if(VCodeManager.shouldLoadSoUploadVcode(isError)) {
                HashMap<String, String> info = new HashMap<String, String>();
                info.put("app_name", APPVersionInfoUtils.getPackageName());
                info.put("app_version", APPVersionInfoUtils.getVersionName());
                info.put("others", new String(""));
                info.put("so_path", soFile);
                info.put("so_size", Long.toString(len));
                info.put("so_sha256", so_sha256);
                info.put("so_dirs", soLoadResult.toString());
                if (stat != null) {
                    info.put("so_mode", String.valueOf(stat.st_mode));
                    info.put("so_gid", String.valueOf(stat.st_gid));
                    info.put("so_uid", String.valueOf(stat.st_uid));
                    info.put("so_ctime", String.valueOf(stat.st_ctime));
                    info.put("so_stat", stat.toString());
                } else {
                    info.put("so_mode", "");
                    info.put("so_gid", "");
                    info.put("so_uid", "");
                    info.put("so_ctime", "");
                    info.put("so_stat", "");
                }

                if(exception != null){
                    info.put("exception", exception.getMessage());
                    VCodeManager.SingleEvent(VCodeManager.VCODE_EVENT_ID_LOAD_SO_ERROR, info);
                    VLog.d(TAG," Uploading SingleEvent finished,eventId:"+VCodeManager.VCODE_EVENT_ID_LOAD_SO_ERROR);
                }else {
                    VCodeManager.SingleEvent(VCodeManager.VCODE_EVENT_ID_LOAD_SO_INFO, info);
                    VLog.d(TAG," Uploading SingleEvent finished,eventId:"+VCodeManager.VCODE_EVENT_ID_LOAD_SO_INFO);
                }
            }

        }catch (Throwable e){
            VLog.e(TAG,"CheckSoLoadInfo Error: "+e.getMessage(),e);
        }

        return  isTooSmall;
    }

    /**
     * Parses the class loader's toString text. For example, "nativeLibraryDirectories=[/a, /b]]"
     * becomes ["/a", " /b"], and the caller trims each entry. Returns null when there is no loader
     * or the marker text is absent.
     */
    public static String[] getNativeLibDirs() {
        ClassLoader classLoader =  VCryptor.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classLoaderString = classLoader.toString();
        int nativeLibraryDirectoriesIndex = classLoaderString.indexOf("nativeLibraryDirectories");
        if (-1 != nativeLibraryDirectoriesIndex) {
            String needString = classLoaderString.substring(nativeLibraryDirectoriesIndex);
            String removeString = needString.replace("nativeLibraryDirectories=[", "");
            String removeString2 = removeString.replaceAll("]", "");
            return removeString2.split(",");
        }
        return null;
    }


    static
    {
        try {
            // This first pass runs with no exception, so a normal start sends the info event when
            // the quota allows.
            checkSoLoadInfo(null);
            System.loadLibrary("vcipher");
            isLoadSoOK = true;
        }
        catch (Throwable exception)
        {
            isLoadSoOK = false;
            VLog.e(TAG,"Error: "+exception.getMessage(),exception);
            boolean isSoTooSmall = checkSoLoadInfo(exception);
            // Other Throwables leave class initialisation successful with isLoadSoOK false, which
            // callers can check.
            if(exception instanceof  UnsatisfiedLinkError || isSoTooSmall){
                throw exception;
            }
        }
    }
}
