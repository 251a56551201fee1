/*
 * Receives the result of one file upload: a uri, or an error code.
 */
package com.vivo.vcodeimpl.upload;

public interface UploadCallback {

    void onUploadSuccess(String uri);

    void onUploadFailed(int errorCode);

}
