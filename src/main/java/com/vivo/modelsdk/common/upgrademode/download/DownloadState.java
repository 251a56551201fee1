/*
 * Immutable pair of a result code and a message passed from a download task to onDownloadResult.
 * afterDownload treats 0 as success, 5 as cancellation and any other code as failure.
 */
package com.vivo.modelsdk.common.upgrademode.download;

/**
 * <p>
 * 每次下载之后的下载结果
 * </p>
 * */
public final class DownloadState {

  private int code;

  private String message;

  public DownloadState(int code, String msg) {
    this.code = code;
    this.message = msg;
  }

  public final int getCode() {
    return code;
  }

  public final String getMessage() {
    return message;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder("DownloadState{");
    sb.append("code=").append(code);
    sb.append(", msg='").append(message).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
