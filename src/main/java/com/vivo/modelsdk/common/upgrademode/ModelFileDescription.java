/*
 * Parcelable description of a downloaded model, holding identity, version and path fields plus a
 * list of AlgorithmFileDescription entries, each of which holds a list of FileInfo records with
 * name, path, size and md5. Each of the three classes writes its fields in writeToParcel and reads
 * them back in its Parcel constructor in the same order. The child lists are nested through
 * writeList and readList, so the whole tree crosses a Parcel in one call. Fields are
 * package-private with getters, and filePath is the only field with a public setter at every
 * level.
 */
package com.vivo.modelsdk.common.upgrademode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ModelFileDescription implements Parcelable {

    /**
     * Kept and parceled but left out of toString.
     */
    String rawData;

    /**
     * Exposed through getModelId; functionName below is exposed through getModelName.
     */
    String functionKey;

    String functionName;

    long version;

    String versionName;

    String filePath;

    String pkgName;

    List<AlgorithmFileDescription> algorithmFileDescriptions;

    /**
     * Android looks up this public static field by name to rebuild the object when reading it from
     * a Parcel.
     */
    public static final Creator<ModelFileDescription> CREATOR = new ModelFileDescriptionCreator();

    public ModelFileDescription() {
    }

    /**
     * Reads must mirror writeToParcel exactly: three strings, a long, three strings, then the
     * list; reordering either side shifts every later value.
     */
    public ModelFileDescription(Parcel in) {
        this.rawData = in.readString();
        this.functionKey = in.readString();
        this.functionName = in.readString();
        this.version = in.readLong();
        this.versionName = in.readString();
        this.filePath = in.readString();
        this.pkgName = in.readString();
        // The field has no initializer, so it is always null here and a fresh list is made for
        // readList to fill.
        if (algorithmFileDescriptions == null) {
            this.algorithmFileDescriptions = new ArrayList<>();
        }
        // readList appends the elements, loading their classes with AlgorithmFileDescription's
        // class loader so that each element's CREATOR can be found.
        in.readList(this.algorithmFileDescriptions, AlgorithmFileDescription.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public List<AlgorithmFileDescription> getAlgorithmFileDescriptions() {
        return algorithmFileDescriptions;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getModelId() {
        return functionKey;
    }

    public String getModelName() {
        return functionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getRawData() {
        return rawData;
    }

    public long getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // Leaves out rawData and filePath.
        return "ModelFileDescription{"
                + "functionKey='" + functionKey + '\''
                + ", functionName='" + functionName + '\''
                + ", version=" + version
                + ", versionName='" + versionName  + '\''
                + ", pkgName='" + pkgName  + '\''
                + ", algorithmFileDescriptions=" + algorithmFileDescriptions
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawData);
        dest.writeString(functionKey);
        dest.writeString(functionName);
        dest.writeLong(version);
        dest.writeString(versionName);
        dest.writeString(filePath);
        dest.writeString(pkgName);
        // writeList stores the size and then each entry with its class name and its own
        // writeToParcel output, so the nested FileInfo lists travel too; a null list is written as
        // size -1 and comes back as an empty list.
        dest.writeList(algorithmFileDescriptions);
    }

    /**
     * One algorithm component of a model: name, alias, version, path and its own FileInfo list.
     */
    public static class AlgorithmFileDescription implements Parcelable {
        String name;
        String alias;
        long version;
        String versionName;
        String filePath;

        List<FileInfo> fileInfos;

        public static final Creator<AlgorithmFileDescription> CREATOR = new AlgorithmFileDescriptionCreator();

        public AlgorithmFileDescription() {
        }

        /**
         * Read order mirrors writeToParcel: two strings, a long, two strings, then the FileInfo
         * list.
         */
        public AlgorithmFileDescription(Parcel in) {
            this.name = in.readString();
            this.alias = in.readString();
            this.version = in.readLong();
            this.versionName = in.readString();
            this.filePath = in.readString();
            // Always null at this point, so a new list is created for readList.
            if (fileInfos == null) {
                this.fileInfos = new ArrayList<>();
            }
            in.readList(this.fileInfos, FileInfo.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAlias() {
            return alias;
        }

        public List<FileInfo> getFileInfos() {
            return fileInfos;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return filePath;
        }

        public long getVersion() {
            return version;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            return "AlgorithmFileDescription{"
                    + "name='" + name + '\''
                    + ", alias='" + alias + '\''
                    + ", version=" + version
                    + ", versionName='" + versionName + '\''
                    + ", path='" + filePath + '\''
                    + ", fileInfos='" + fileInfos + '\''
                    + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(alias);
            dest.writeLong(version);
            dest.writeString(versionName);
            dest.writeString(filePath);
            dest.writeList(fileInfos);
        }
    }

    /**
     * One file record with name, path, size and md5, parceled as string, string, long, string in
     * both directions.
     */
    public static class FileInfo implements Parcelable {
        String fileName;
        String filePath;
        long fileSize;
        String md5;

        public static final Creator<FileInfo> CREATOR = new FileInfoCreator();

        public FileInfo() {
        }

        public FileInfo(Parcel in) {
            this.fileName = in.readString();
            this.filePath = in.readString();
            this.fileSize = in.readLong();
            this.md5 = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getMd5() {
            return md5;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }


        @Override
        public String toString() {
            return "FileInfo{"
                    + "fileName='" + fileName + '\''
                    + ", filePath='" + filePath + '\''
                    + ", fileSize=" + fileSize
                    + ", md5='" + md5 + '\''
                    + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeString(filePath);
            dest.writeLong(fileSize);
            dest.writeString(md5);
        }
    }
}
