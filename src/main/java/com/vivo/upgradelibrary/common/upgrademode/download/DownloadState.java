/*
 * Pairs a failure message with a code and is handed to onDownloadFailed by DownloadFailedTask; the
 * constructor takes msg before code. resetCode overwrites the code with 22, and toString prints,
 * for example, DownloadState{code=5, msg='timeout'}.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.MessageBuilder;

public final class DownloadState {
    private int code;
    private String msg;

    public DownloadState(String msg,int code) {
        this.code = code;
        this.msg = msg;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void resetCode() {
        this.code = 22;
    }

    @Override
    public final String toString() {
        StringBuilder sb = MessageBuilder.newStringBuilder("DownloadState{code=");
        sb.append(this.code);
        sb.append(", msg=\'");
        sb.append(this.msg);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
