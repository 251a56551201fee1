/*
 * Carries one model's update description between Android Parcels: version data, download location,
 * size, hash and MD5, an update flag, wait time, timestamp and a list of algorithm packages, each
 * with its own file list. Each of the three Parcelable types writes its fields in writeToParcel
 * and reads them back in its Parcel constructor in the same order. Any field that is added,
 * removed or reordered must therefore change both sides together. Nested lists go out through
 * writeList, which tags each element with its class name, and come back through readList using
 * that element class's loader. A separate Creator class per type rebuilds instances through those
 * constructors.
 */
package com.vivo.modelsdk.upmode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUpdateInfo  implements Parcelable {

    /**
     * 等级
     */
    public int level = 11;

    /**
     *下载文件名称
     */
    public String filename = null;

    /**
     * 算法功能ID
     */
    public String functionKey;


    /**
     * 模型版本号
     */
    public long version;

    /**
     * 模型版本名称
     */
    public String versionName;

    /**
     * 模型下载地址
     */
    public String durl;

    /**
     * 模型文件大小
     */
    public long size;

    /**
     * 最初模型版本号
     */
    public long originVersion = -100;


    /**
     * 算法组合模型tag
     */
    public String deployId;


    /**
     * 模型文件的哈希值
     */
    public String hash;

    /**
     * 模型文件MD5值
     */
    public String md5;


    /**
     *  标识该模型是否需要更新
     */
    public boolean needUpdate = false;

    /**
     * 远端指令等待时间
     */
    public int waitTime = 0;

    /**
     * 算法包列表
     */
    public List<AlgorithmPackage> algPkgs;

    /**
     * 附加字段
     */
    public Map<String, String> extraParams;

    /**
     * The Parcel framework finds this field by the name CREATOR; ModelUpdateInfoCreator calls the
     * Parcel constructor below.
     */
    public static final Creator <ModelUpdateInfo> CREATOR = new ModelUpdateInfoCreator();

    /**
     * 算法包类
     */
    public static class AlgorithmPackage implements Parcelable{
        public String alias;  // 算法包别名
        public String algPkgName; // 算法包名称
        public long algPkgVersion; // 算法包版本号
        public String algPkgVersionName; // 算法包版本名称
        // 算法文件列表
        public List<AlgorithmFile> algorithmFileList; // 算法文件列表
        public Map<String, String> extras;

        public static final Creator <AlgorithmPackage> CREATOR = new AlgorithmPackageCreator();

        @Override
        public String toString() {
            return "AlgorithmPackage{" +
                    "alias='" + alias + '\'' +
                    ", algPkgName='" + algPkgName + '\'' +
                    ", algPkgVersion='" + algPkgVersion + '\'' +
                    ", algPkgVersionName='" + algPkgVersionName + '\'' +
                    ", algorithmFileList='" + algorithmFileList + '\'' +
                    ", extras=" + extras +
                    '}';
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.alias);
            dest.writeString(this.algPkgName);
            dest.writeLong(this.algPkgVersion);
            dest.writeString(this.algPkgVersionName);
            dest.writeList(this.algorithmFileList);
            dest.writeMap(this.extras);
        }

        public AlgorithmPackage() {
        }

        /**
         * Reads alias, name, version, version name, file list and extras in the order
         * writeToParcel writes them.
         */
        public AlgorithmPackage(Parcel in) {
            this.alias = in.readString();
            this.algPkgName = in.readString();
            this.algPkgVersion = in.readLong();
            this.algPkgVersionName = in.readString();
            // The field has no initializer, so this check always creates a new list here; readList
            // appends the parceled elements into that list rather than returning a new one.
            if (this.algorithmFileList == null) {
                this.algorithmFileList = new ArrayList<AlgorithmFile>();
            }
            // Needs AlgorithmFile's class loader to resolve the class name that writeList stored
            // with each element.
            in.readList(this.algorithmFileList, AlgorithmFile.class.getClassLoader());
            // The map is rebuilt as a HashMap using the class loader taken from HashMap itself,
            // which is enough for the String keys and values this map declares.
            this.extras = in.readHashMap(new HashMap<String,String>().getClass().getClassLoader());
        }
    }

    /**
     * 算法文件类
     */
    public static class AlgorithmFile implements Parcelable {
        public String fileName; // 文件名称
        public long fileSize; // 文件大小
        public String md5;
        /**
         * Looked up by name whenever an AlgorithmFile is read from a Parcel, including as an
         * element of AlgorithmPackage's file list.
         */
        public static final Creator <AlgorithmFile> CREATOR = new AlgorithmFileCreator();

        @Override
        public String toString() {
            return "AlgorithmFile{" +
                    "fileName='" + fileName + '\'' + ", fileSize=" + fileSize + ", md5='" + md5 + '\'' + '}';
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.fileName);
            dest.writeLong(this.fileSize);
            dest.writeString(this.md5);
        }

        public AlgorithmFile() {
        }

        /**
         * Reads fileName, fileSize and md5 in the same order writeToParcel writes them.
         */
        public AlgorithmFile(Parcel in) {
            this.fileName = in.readString();
            this.fileSize = in.readLong();
            this.md5 = in.readString();
        }

    }


    /**
     * 远端指令更新时间戳
     */
    public long timestamp;

    /**
     * 远端更新权重测试标识
     */
    public boolean ruleFlag;

    /**
     * The model ID is the functionKey value itself; no separate field stores it.
     */
    public String getModelId() {
        return functionKey;
    }

    /**
     * Leaves the field defaults in place, e.g. level 11 and originVersion -100, whereas the Parcel
     * constructor overwrites them with parceled values.
     */
    public ModelUpdateInfo() {

    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, because a mismatch shifts
     * every later read; for example, swapping version and versionName would read a long where a
     * string was written.
     */
    public ModelUpdateInfo(Parcel in) {
        this.level = in.readInt();
        this.filename = in.readString();
        this.functionKey = in.readString();
        this.version = in.readLong();
        this.versionName = in.readString();
        this.durl = in.readString();
        this.size = in.readLong();
        this.originVersion = in.readLong();
        this.deployId = in.readString();
        this.hash = in.readString();
        this.md5 = in.readString();
        // Booleans travel as ints: writeToParcel writes 1 for true and 0 for false, and only 1
        // reads back as true.
        this.needUpdate = in.readInt() == 1;
        // algPkgs has no initializer, so a fresh list is always created here for readList to fill.
        if (this.algPkgs == null) {
            this.algPkgs = new ArrayList<AlgorithmPackage>();
        }
        // Needs AlgorithmPackage's class loader to resolve the class name that writeList stored
        // with each element.
        in.readList(this.algPkgs, AlgorithmPackage.class.getClassLoader());
        this.extraParams = in.readHashMap(new HashMap<String, String>().getClass().getClassLoader());
        this.waitTime = in.readInt();
        this.timestamp = in.readLong();
        this.ruleFlag = in.readInt() == 1;
    }

    @Override
    public String toString() {
        return "ModelUpdateInfo{" +
                "level=" + level +
                ", filename='" + filename + '\'' +
                ", functionKey='" + functionKey + '\'' +
                ", version='" + version + '\'' +
                ", versionName='" + versionName + '\'' +
                ", durl='" + durl + '\'' +
                ", size=" + size +
                ", originVersion='" + originVersion + '\'' +
                ", deployId='" + deployId + '\'' +
                ", hash='" + hash + '\'' +
                ", md5='" + md5 + '\'' +
                ", needUpdate=" + needUpdate +
                ", waitTime=" + waitTime +
                ", algPkgs=" + algPkgs +
                ", extraParams=" + extraParams +
                ", timestamp=" + timestamp +
                ", ruleFlag=" + ruleFlag +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the layout that ModelUpdateInfo(Parcel) mirrors, so the
     * two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.filename);
        dest.writeString(this.functionKey);
        dest.writeLong(this.version);
        dest.writeString(this.versionName);
        dest.writeString(this.durl);
        dest.writeLong(this.size);
        dest.writeLong(this.originVersion);
        dest.writeString(this.deployId);
        dest.writeString(this.hash);
        dest.writeString(this.md5);
        if (this.needUpdate) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        // The list and map sit between needUpdate and waitTime, so the reader must consume them at
        // the same point.
        dest.writeList(algPkgs);
        dest.writeMap(extraParams);
        dest.writeInt(this.waitTime);
        dest.writeLong(this.timestamp);
        if (this.ruleFlag) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

}
