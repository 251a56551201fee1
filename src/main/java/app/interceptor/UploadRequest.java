/*
 * Describes one file upload. The constructor gives each request fresh random UUIDs for fileId,
 * requestId and traceId and takes sid from GptKit.sessionId. module, source and the other final
 * fields are fixed.
 */
package app.interceptor;

import app.compat2.DensityUtils;

import java.util.UUID;

public final class UploadRequest {
    public String fileName = "";
    public String fileType = "";
    public final String fileId;
    public String sid;
    public final String requestId;
    public final String traceId;
    public final boolean isFile = true;
    public final String file = "";
    public String openid = "";
    public final String filePath = "";
    public final String module = "copilot";
    public final String source = "1";
    public final String remark = "";
    public String extra = "";
    public final boolean autoStart = true;
    /**
     * Starts as an empty array and is left out of toString.
     */
    public byte[] fileData = new byte[0];

    @Override
    public final String toString() {
        // Keys use snake_case names, and fileBean, batch_size, experience and extendParams are
        // printed as fixed literals rather than read from fields.
        return "UploadRequest(file_name='"
                + this.fileName
                + "', type='"
                + this.fileType
                + "', file_id='"
                + this.fileId
                + "', sid='"
                + this.sid
                + "', request_id='"
                + this.requestId
                + "', trace_id='"
                + this.traceId
                + "', isFile="
                + this.isFile
                + ", file='"
                + this.file
                + "', openid='"
                + this.openid
                + "', filePath='"
                + this.filePath
                + "', module='"
                + this.module
                + "', fileBean=null, source='"
                + this.source
                + "', batch_size=0, experience=false, extra='"
                + this.extra
                + "', extendParams=null)";
    }

    public UploadRequest() {
        this.fileId = String.valueOf(UUID.randomUUID());
        String sessionId = app.gpt.GptKit.sessionId;
        // Without a session id, a random UUID is used instead, so sid is never null but then
        // matches no other request. sid is read once, so later session changes don't reach this
        // request.
        if (sessionId == null) {
            sessionId = String.valueOf(UUID.randomUUID());
        }

        this.sid = sessionId;
        this.requestId = String.valueOf(UUID.randomUUID());
        this.traceId = String.valueOf(UUID.randomUUID());
    }
}
