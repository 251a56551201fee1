/*
 * Carries one update-check result as mutable public fields and renders it for logs as a bracketed
 * key:value string, together with its nested silent-install, padding and patch records. Every
 * toString here, the nested ones included, joins entries with the one static separator.
 * getRealSize picks which of three size fields describes the download, preferring padding, then
 * patch, then the full size. Subclasses supply newInstance.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import app.compat.StringLogHelper;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;

import java.util.List;

public abstract class AppUpdateInfo {
    protected static String separator = ", ";
    public String filename;
    public int originalLevel = -1;
    public PaddingProperty paddingProperty;
    /**
     * getRealSize returns this whenever padding is non-empty, even while it still holds the
     * default -1.
     */
    public int paddingSize = -1;
    public String patch;
    public PatchProperty patchProperties;
    public String redirectUrl;
    public long requestTime = -1L;
    public long silentCurrentDownTime;
    public long silentDownloadTime;
    public SilentInstallConfig sic;
    public long truncateTime = -1L;
    public String vername;
    protected boolean jumpToStore = false;
    public int allowSiUpdate = 0;
    public int silentUpgradeNetConfig = 0;
    public int silentDownUpgradeReason;
    public boolean isInstallOptimal = false;
    public int showSilentGuide = 0;
    public boolean haveToasted = false;
    /**
     * A non-empty value makes getRealSize report paddingSize instead of the patch or full size.
     */
    public String padding = null;
    public String paddingSha256 = null;
    public int showAppstoreGuide;
    public String msg = null;
    /**
     * This field backs getSha256 and setSha256, and toString prints it under the key md5.
     */
    public String md5 = null;
    /**
     * This field backs getPatchSha256 and setPatchSha256, and toString prints it under the key
     * patchMd5.
     */
    public String patchMd5 = null;
    public int directDownload = 0;
    public PushUpdateInfo mPushUpdateInfo = null;
    protected String thParam = null;
    private String pkgName;
    public int stat = -1;
    public int vercode = 0;
    public String durl = null;
    /**
     * Full-download size, which getRealSize falls back to only when both padding and patch are
     * empty.
     */
    public int size = -1;
    public int patchSize = -1;
    public int level = -1;
    public String description = null;
    public int patchVersion = -1;
    public boolean needUpdate = false;
    public boolean willShowDialog = false;
    public boolean userMode = false;
    public int modeFlag = 0;
    public boolean isSlient = false;
    public int appstoreUpdate;

    public String getSha256() {
        return this.md5;
    }

    public void setSha256(String sha256) {
        this.md5 = sha256;
    }

    public String getPatchSha256() {
        return this.patchMd5;
    }

    public void setPatchSha256(String patchSha256) {
        this.patchMd5 = patchSha256;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final boolean isJumpToStore() {
        return this.jumpToStore;
    }

    public void setJumpToStore(boolean jumpToStore) {
        this.jumpToStore = jumpToStore;
    }

    public final String getThParam() {
        return this.thParam;
    }

    public void setThParam(String thParam) {
        this.thParam = thParam;
    }

    /**
     * Padding wins over patch, and patch wins over the full size. With size 5000, patch "p" and
     * patchSize 1200 the result is 1200; adding a non-empty padding with paddingSize 800 gives
     * 800. The int fields widen to long, so an unset -1 comes back as -1L.
     */
    public long getRealSize() {
        long realSize = this.size;
        if (!TextUtils.isEmpty(this.padding)) {
            return this.paddingSize;
        }
        return TextUtils.isEmpty(this.patch) ? realSize : this.patchSize;
    }

    /**
     * Silent-install settings, printed under the key sic by the outer toString; insTime may stay
     * null.
     */
    public static class SilentInstallConfig {
        public int regainCount = 0;
        public int regainTime = 0;
        public boolean condition = true;
        public List<InstallTime> insTime = null;

        public static class InstallTime {
            public int insExtra;
            public int insTiming;
        }

        @Override // java.lang.Object
        public String toString() {
            StringBuilder sb = new StringBuilder(60);
            sb.append("[");
            sb.append("condition:");
            sb.append(this.condition);
            sb.append(AppUpdateInfo.separator);
            sb.append("regainCount:");
            sb.append(this.regainCount);
            sb.append(AppUpdateInfo.separator);
            sb.append("regainTime:");
            sb.append(this.regainTime);
            sb.append(AppUpdateInfo.separator);
            List<InstallTime> list = this.insTime;
            // With a null list no parenthesised group is printed at all, so the text ends right
            // after the regainTime entry's separator.
            if (list != null) {
                sb.append("(");
                // Each entry adds its timing and extra values, each followed by the separator, so
                // a non-empty list ends with a separator before ')'. A null entry prints null for
                // both values.
                for (InstallTime installTime : list) {
                    sb.append("insTime:");
                    sb.append(installTime == null ? null : Integer.valueOf(installTime.insTiming));
                    sb.append(AppUpdateInfo.separator);
                    sb.append("insExtra:");
                    sb.append(installTime != null ? Integer.valueOf(installTime.insExtra) : null);
                    sb.append(AppUpdateInfo.separator);
                }
                sb.append(")");
            }
            sb.append("]");
            return sb.toString();
        }
    }

    public static class PaddingProperty {
        /**
         * These fields are longs, so the hash entries print as numbers, not hex strings.
         */
        public long paddingSha256;
        public long paddingSize;
        public long patchSha256;

        @Override // java.lang.Object
        public String toString() {
            StringBuilder sb = new StringBuilder(60);
            sb.append("[");
            sb.append("paddingSize:");
            sb.append(this.paddingSize);
            sb.append(AppUpdateInfo.separator);
            sb.append("paddingSha256:");
            sb.append(this.paddingSha256);
            sb.append(AppUpdateInfo.separator);
            sb.append("patchSha256:");
            sb.append(this.patchSha256);
            // Closing the text with the separator and ']' is handed to
            // StringLogHelper.appendStrings; PatchProperty and the outer toString end the same
            // way.
            return StringLogHelper.appendStrings(sb, AppUpdateInfo.separator, "]");
        }
    }

    public static class PatchProperty {
        public long newVersionCode;
        public long oldSha256;
        public long oldVersionCode;
        public long patchSha256;
        public long patchSize;

        @Override // java.lang.Object
        public String toString() {
            StringBuilder sb = new StringBuilder(60);
            sb.append("[");
            sb.append("newVersionCode:");
            sb.append(this.newVersionCode);
            sb.append(AppUpdateInfo.separator);
            sb.append("oldVersionCode:");
            sb.append(this.oldVersionCode);
            sb.append(AppUpdateInfo.separator);
            sb.append("patchSize:");
            sb.append(this.patchSize);
            sb.append(AppUpdateInfo.separator);
            // The keys say Md5Hash while the values come from the sha256 fields, so logs show
            // these key names rather than the field names.
            sb.append("patchMd5Hash:");
            sb.append(this.patchSha256);
            sb.append(AppUpdateInfo.separator);
            sb.append("oldMd5Hash:");
            sb.append(this.oldSha256);
            return StringLogHelper.appendStrings(sb, AppUpdateInfo.separator, "]");
        }
    }

    public AppUpdateInfo() {
    }

    /**
     * Only stat is set; every other field keeps its declared default.
     */
    public AppUpdateInfo(int stat) {
        this.stat = stat;
    }

    /**
     * This assigns the static field, not an instance field. For example, constructing with " | "
     * makes every existing and later instance, nested records included, print " | " between
     * entries; stat stays -1.
     */
    public AppUpdateInfo(String separator2) {
        separator = separator2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(200);
        sb.append("[");
        sb.append("stat:");
        sb.append(this.stat);
        sb.append(separator);
        sb.append("msg:");
        sb.append(this.msg);
        sb.append(separator);
        sb.append("filename:");
        sb.append(this.filename);
        sb.append(separator);
        sb.append("vercode:");
        sb.append(this.vercode);
        sb.append(separator);
        sb.append("vername:");
        sb.append(this.vername);
        sb.append(separator);
        sb.append("durl:");
        sb.append(this.durl);
        sb.append(separator);
        sb.append("patch:");
        sb.append(this.patch);
        sb.append(separator);
        sb.append("patchProperties:");
        sb.append(this.patchProperties);
        sb.append(separator);
        sb.append("paddingProperties:");
        sb.append(this.paddingProperty);
        sb.append(separator);
        sb.append("size:");
        sb.append(this.size);
        sb.append(separator);
        sb.append("md5:");
        sb.append(getSha256());
        sb.append(separator);
        sb.append("patchSize:");
        sb.append(this.patchSize);
        sb.append(separator);
        sb.append("patchMd5:");
        sb.append(getPatchSha256());
        sb.append(separator);
        sb.append("level:");
        sb.append(this.level);
        sb.append(separator);
        sb.append("description:");
        sb.append(this.description);
        sb.append(separator);
        sb.append("isSlient:");
        sb.append(this.isSlient);
        sb.append(separator);
        sb.append("isInstallOptimal:");
        sb.append(this.isInstallOptimal);
        sb.append(separator);
        sb.append("appstoreUpdate:");
        sb.append(this.appstoreUpdate);
        sb.append(separator);
        sb.append("isJumpToStore:");
        sb.append(this.jumpToStore);
        sb.append(separator);
        sb.append("th_param:");
        sb.append(this.thParam);
        sb.append(separator);
        sb.append("showSilentGuide:");
        sb.append(this.showSilentGuide);
        sb.append(separator);
        sb.append("sic:");
        SilentInstallConfig silentInstallConfig = this.sic;
        sb.append(silentInstallConfig == null ? null : silentInstallConfig.toString());
        return StringLogHelper.appendStrings(sb, separator, "]");
    }

    /**
     * Each subclass returns a new object of its own concrete type, so code holding only this base
     * type can create another of the same kind.
     */
    public abstract AppUpdateInfo newInstance();
}
