/*
 * Checks one file upload, sends it as a FileUploadRequest and maps the JSON response onto an
 * UploadCallback, passing the "data" field as the uri on success.
 */
package com.vivo.vcodeimpl.upload;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.http.ResponseListener;

import org.json.JSONObject;

public class FileUploader {

    public static void upload(String moduleId, String eventId, byte[] fileData, String fileName, final UploadCallback callback) {
        // Without a callback nothing is sent.
        if (callback == null) {
            return;
        }
        // A bad module id, null data or an illegal size fails at once with code 6, on the calling
        // thread.
        if (!RuleUtil.isLegalModuleId(moduleId) || fileData == null || !RuleUtil.isLegalFileSize(fileData.length)) {
            callback.onUploadFailed(6);
            return;
        }
        FileUploadRequest request = new FileUploadRequest(moduleId, eventId, fileData, fileName, new ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // A null response gives -1 and an illegal uri gives 1; other request errors pass
                // their own code through.
                if (response == null) {
                    callback.onUploadFailed(-1);
                    return;
                }
                String uri = response.optString("data");
                if (!RuleUtil.isLegalFileUri(uri)) {
                    callback.onUploadFailed(1);
                } else {
                    callback.onUploadSuccess(uri);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onUploadFailed(errorCode);
            }
        });
        request.send();
    }
}
