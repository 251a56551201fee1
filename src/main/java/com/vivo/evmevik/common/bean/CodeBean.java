/*
 * Describes one scanned code: its ScanResult, an id, a class number cls, its RectF and an optional
 * alias. The cls value picks the display strings: 4 maps to the QR-code resources, 5 to the
 * barcode resources, and any other value to the unknown-code resource. The two goods labels are
 * read once when the class is initialised and kept in static fields. getType and the unknown-code
 * fallback look up their strings again on each call.
 */
package com.vivo.evmevik.common.bean;

import core.CommonAppCompanion;

import app.compat.StringLogHelper;

import app.util.CommonUtils;

import android.graphics.RectF;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import kotlin.jvm.internal.Intrinsics;

import app.ui.AppContext;

import scan.ScanResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CodeBean {

    /**
     * Label that getAlias returns for cls 4 when no alias is set, fixed at class initialisation
     * like mBarCodeStr is for cls 5.
     */
    private static final String mQrCodeStr;
    private static final String mBarCodeStr;
    public static final Companion Companion = new Companion(null);

    private final ScanResult codeResult;
    private final int id;
    private final int cls;
    private final RectF rectF;
    /**
     * Stays null until setAlias is called; while it is null, getAlias derives a label from cls
     * instead.
     */
    private String alias;

    static {
        int cm_qrcode_goods = R.string.cm_qrcode_goods;
        CommonAppCompanion appContext = CommonApplication.Companion;
        String string = StringLogHelper.loadStringResource(appContext,cm_qrcode_goods, "getString(...)");

        mQrCodeStr = string;
        String string2 = StringLogHelper.loadStringResource(appContext,R.string.cm_barcode_goods, "getString(...)");
        mBarCodeStr = string2;
    }

    public CodeBean(ScanResult codeResult, int id, int cls, RectF rectF) {
        Intrinsics.checkNotNullParameter(codeResult, "codeResult");
        Intrinsics.checkNotNullParameter(rectF, "rectF");
        this.codeResult = codeResult;
        this.id = id;
        this.cls = cls;
        this.rectF = rectF;
    }

    /**
     * A set alias always wins. Otherwise cls 5, for example, returns mBarCodeStr, and cls 7 falls
     * through both checks to the unknown-code string.
     */
    public final String getAlias() {
        String str = this.alias;
        if (str != null) {
            return str;
        }
        int i = this.cls;
        if (i == 4) {
            return mQrCodeStr;
        }
        return i == 5 ? mBarCodeStr : StringLogHelper.loadStringResource(CommonApplication.Companion,R.string.cm_un_know_code, "getString(...)");
    }

    public final int getCls() {
        return this.cls;
    }

    public final ScanResult getCodeResult() {
        return this.codeResult;
    }

    public final int getId() {
        return this.id;
    }

    public final RectF getRectF() {
        return this.rectF;
    }

    /**
     * Rejects null, so once an alias is set it cannot be cleared back to the cls-based label.
     */
    public final void setAlias(String alis) {
        Intrinsics.checkNotNullParameter(alis, "alis");
        this.alias = alis;
    }

    public final String getType() {
        int i = this.cls;
        if (i == 4) {
            return StringLogHelper.loadStringResource(CommonApplication.Companion,R.string.cm_qrcode, "getString(...)");
        } else if (i == 5) {
            return StringLogHelper.loadStringResource(CommonApplication.Companion,R.string.cm_barcode, "getString(...)");
        } else {
            return StringLogHelper.loadStringResource(CommonApplication.Companion,R.string.cm_un_know_code, "getString(...)");
        }
    }

    @Override
    public String toString() {
        StringBuilder append;
        // A debug build prints the ScanResult; otherwise it is left out and only its label text
        // stays before id. The raw alias field, which may be null, is appended instead of
        // getAlias.
        if (CommonUtils.isApkInDebug()) {
            append = new StringBuilder().append("CodeBean(codeResult=").append(this.codeResult).append(", id=").append(this.id).append(", cls=").append(this.cls).append(", rectF=").append(this.rectF).append(", alias=");
        } else {
            append = new StringBuilder().append("CodeBean(codeResult id=").append(this.id).append(", cls=").append(this.cls).append(", rectF=").append(this.rectF).append(", alias=");
        }
        return StringLogHelper.appendStringChar(append, this.alias, ')');
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
