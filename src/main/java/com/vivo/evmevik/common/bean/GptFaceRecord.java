/*
 * Carries face-record state: two boolean flags, a role string, a name string and an int mode,
 * isFaceRecord, which uses the FALSE and TRUE constants, 0 and 1. GptWordsBean holds one of these
 * as its extra field.
 */
package com.vivo.evmevik.common.bean;

import app.compat.StringLogHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class GptFaceRecord {
    public static final Companion Companion = new Companion(null);
    /**
     * Values meant for isFaceRecord; the field is a plain int, so setFaceRecord accepts any other
     * number too.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;

    private boolean isEnterFaceRecord;
    private boolean isNeedSpeakExitFace;
    /**
     * Both strings start empty and their setters reject null, so neither is ever null.
     */
    private String faceRole = "";
    private String faceName = "";
    private int isFaceRecord;

    public final boolean isEnterFaceRecord() {
        return this.isEnterFaceRecord;
    }

    public final void setEnterFaceRecord(boolean isEnterFaceRecord) {
        this.isEnterFaceRecord = isEnterFaceRecord;
    }

    public final String getFaceRole() {
        return this.faceRole;
    }

    public final void setFaceRole(String faceRole) {
        Intrinsics.checkNotNullParameter(faceRole, "<set-?>");
        this.faceRole = faceRole;
    }

    public final boolean isNeedSpeakExitFace() {
        return this.isNeedSpeakExitFace;
    }

    public final void setNeedSpeakExitFace(boolean isNeedSpeakExitFace) {
        this.isNeedSpeakExitFace = isNeedSpeakExitFace;
    }

    /**
     * Returns the raw int; isFaceRecordModel gives the yes/no test.
     */
    public final int isFaceRecord() {
        return this.isFaceRecord;
    }

    /**
     * True only for exactly 1 (TRUE); 0 and any other value, such as 2 or -1, count as false.
     */
    public final boolean isFaceRecordModel() {
        return this.isFaceRecord == 1;
    }

    public final void setFaceRecord(int isFaceRecord) {
        this.isFaceRecord = isFaceRecord;
    }

    public final String getFaceName() {
        return this.faceName;
    }

    public final void setFaceName(String faceName) {
        Intrinsics.checkNotNullParameter(faceName, "<set-?>");
        this.faceName = faceName;
    }

    @Override
    public String toString() {
        // The two boolean flags are left out of this text.
        StringBuilder append = new StringBuilder().append("GptFaceRecord(isFaceRecord=").append(this.isFaceRecord).append(", faceRole='").append(this.faceRole).append("', faceName='");
        String str = this.faceName;
        return StringLogHelper.appendStrings(append, str, "')");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
