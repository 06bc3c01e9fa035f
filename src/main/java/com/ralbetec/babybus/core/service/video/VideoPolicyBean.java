/*
 * Holds one play policy that Gson fills from the server fields named in the SerializedName
 * annotations. The launcher sends its id, key and definition when it asks for a play URL.
 */
package com.ralbetec.babybus.core.service.video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>描述：视频的播放策略（取播放地址用的 key 与清晰度）</p>
 */
public class VideoPolicyBean implements Serializable {

    @SerializedName("PolicyID")
    private int policyId;
    @SerializedName("AppKey")
    private String appKey;
    @SerializedName("AppSecret")
    private String appSecret;
    @SerializedName("DefinitionKey")
    private String definitionKey;
    /**
     * This field has no annotation, so Gson maps it under its own field name; it is the only field
     * with a setter.
     */
    private int policyType;

    public int getPolicyId() {
        return policyId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }
}
