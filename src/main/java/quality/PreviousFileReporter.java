/*
 * Reads earlier cached report files for a QualityManager and passes them to its reader methods.
 * Mode 0 works on the "quality" cache and readQualityFiles; any other mode uses the "discard"
 * cache and readDiscardFiles, with the same control flow. Each run first fetches the previous
 * files with the flag false and reads them starting from a count of 0. For AIE packages a second
 * fetch with the flag true follows, and its read starts from the count the first read returned, so
 * the two passes must run in this order.
 */
package quality;

import android.content.Context;

import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.cache.CacheFile;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.List;

public final class PreviousFileReporter implements Runnable {
    /**
     * Any value other than 0 selects the discard branch.
     */
    public final int mode;
    public final QualityManager owner;
    public final String date;

    public PreviousFileReporter(QualityManager owner, String date, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.date = date;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                QualityManager qualityManager = this.owner;
                String date = this.date;
                Context context = TrackerConfigImpl.getInstance().getContext();
                List<CacheFile> previousFile = CacheUtil.getPreviousFile(context, "quality", SystemUtil.getPatternName(context), false);
                boolean isAIEPackage = SystemUtil.isAIEPackage(context);
                // Left at 0 when the first list is null or empty, so the second pass then starts
                // from 0.
                int reachTime = 0;
                if (previousFile == null || previousFile.size() == 0) {
                    // Only non-AIE packages log this, since for AIE packages the flagged lookup
                    // below may still find files.
                    if (!isAIEPackage) {
                        LogUtil.e(QualityManager.TAG, "QualityEvent end caused by no previous files" + date);
                    }
                } else {
                    reachTime = qualityManager.readQualityFiles(date, previousFile, 0, false);
                }
                if (isAIEPackage) {
                    List<CacheFile> previousFile2 = CacheUtil.getPreviousFile(context, "quality", SystemUtil.getPatternName(context), true);
                    // Only null stops this pass; an empty list is still handed to
                    // readQualityFiles, unlike the first pass.
                    if (previousFile2 == null) {
                        LogUtil.e(QualityManager.TAG, "QualityEvent end caused by no previous_m files" + date);
                    } else {
                        qualityManager.readQualityFiles(date, previousFile2, reachTime, true);
                    }
                }
                break;
            default:
                QualityManager qualityManager2 = this.owner;
                String discardDate = this.date;
                Context context2 = TrackerConfigImpl.getInstance().getContext();
                List<CacheFile> previousFile3 = CacheUtil.getPreviousFile(context2, "discard", SystemUtil.getPatternName(context2), false);
                boolean isAIEPackage2 = SystemUtil.isAIEPackage(context2);
                int discardReachTime = 0;
                if (previousFile3 == null || previousFile3.size() == 0) {
                    if (!isAIEPackage2) {
                        LogUtil.e(QualityManager.TAG, "QualityEvent DiscardEvent end caused by no previous files" + discardDate);
                    }
                } else {
                    // Example: if this returns 4, the flagged discard read below starts from 4.
                    discardReachTime = qualityManager2.readDiscardFiles(discardDate, previousFile3, 0, false);
                }
                if (isAIEPackage2) {
                    List<CacheFile> previousFile4 = CacheUtil.getPreviousFile(context2, "discard", SystemUtil.getPatternName(context2), true);
                    if (previousFile4 == null) {
                        LogUtil.e(QualityManager.TAG, "QualityEvent DiscardEvent end caused by no previous_m files" + discardDate);
                    } else {
                        qualityManager2.readDiscardFiles(discardDate, previousFile4, discardReachTime, true);
                    }
                }
                break;
        }
    }
}
