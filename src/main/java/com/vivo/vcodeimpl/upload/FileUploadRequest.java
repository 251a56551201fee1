/*
 * Describes a POST that sends raw file bytes to the file-upload URL, naming the file in the fn
 * query parameter. It applies no encryption or compression and parses the JSON reply with
 * IdentityJsonParser.
 */
package com.vivo.vcodeimpl.upload;

import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.http.HttpCallback;
import com.vivo.vcodeimpl.http.HttpRequest;
import com.vivo.vcodeimpl.http.HttpResponseParser;
import com.vivo.vcodeimpl.http.IdentityJsonParser;
import com.vivo.vcodeimpl.http.UrlConfig;

import org.json.JSONObject;

public class FileUploadRequest extends HttpRequest<JSONObject> {

    private byte[] data;
    private String fileName;

    public FileUploadRequest(String moduleId, String eventId, byte[] data, String fileName, HttpCallback<JSONObject> callback) {
        super(moduleId, eventId, callback);
        this.data = data;
        this.fileName = fileName;
    }

    @Override
    public int getRequestType() {
        return 3;
    }

    @Override
    public UrlConfig getUrlConfig() {
        // The name is concatenated directly; for example, file name a.zip gives the upload URL
        // followed by ?fn=a.zip.
        String url = ModuleConfigManager.getFileUploadUrl().concat("?fn=").concat(fileName);
        return new UrlConfig.UrlConfigBuilder()
                .setName("application/octet-stream")
                .setExplicitUrl(url)
                .setEncrypt(false)
                .setCompress(false)
                .build();
    }

    @Override
    public byte[] getPostData() {
        // Returns the array given to the constructor itself, not a copy.
        return data;
    }


    @Override
    public HttpResponseParser<JSONObject> getResponseParser() {
        return new IdentityJsonParser();
    }

}
