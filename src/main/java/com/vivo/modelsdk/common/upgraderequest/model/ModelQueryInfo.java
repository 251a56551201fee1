/*
 * One model to query for: its id and the version code currently deployed. ModelQueryRequester
 * sends them as functionKey and deployVer, and later compares the server's version with this code
 * to decide whether an update is needed.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

public class ModelQueryInfo {
    private String modelId;
    private long modelVersionCode;

    public ModelQueryInfo(String modelId, long modelVersionCode) {
        this.modelId = modelId;
        this.modelVersionCode = modelVersionCode;
    }

    public String getModelId() {
        return this.modelId;
    }

    public long getModelVersionCode() {
        return this.modelVersionCode;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelVersionCode(long modelVersionCode) {
        this.modelVersionCode = modelVersionCode;
    }

    @Override
    public String toString() {
        return "{modelId:" + this.modelId + ",modelVersionCode:" + this.modelVersionCode + "}";
    }

}
