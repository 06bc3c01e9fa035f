/*
 * Holds the download policy as both a Gson model, mapped from the three capitalised JSON keys, and
 * a LitePal row. It has no no-argument constructor, so every instance made in code must pass all
 * three values. VideoDownloadPolicyHelper builds a default from this constructor when nothing is
 * stored, and replaces the stored row on save.
 */
package com.ralbetec.babybus.core.service.video;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class VideoDownloadPolicyBean extends DataSupport {

    @SerializedName("DownloadSource")
    private String downloadSource;//下载地址选择

    @SerializedName("DownloadDefinition")
    private String downloadDefinition;//需要下载的清晰度

    /**
     * Stored as an int, not a boolean, and the helper's default passes 0.
     */
    @SerializedName("IsManualDefinition")
    private int isManualDefinition;//是否手动选择清晰度

    public VideoDownloadPolicyBean(String downloadSource, String downloadDefinition, int isManualDefinition) {
        this.downloadSource = downloadSource;
        this.downloadDefinition = downloadDefinition;
        this.isManualDefinition = isManualDefinition;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public String getDownloadDefinition() {
        return downloadDefinition;
    }

    public void setDownloadDefinition(String downloadDefinition) {
        this.downloadDefinition = downloadDefinition;
    }

    public int getIsManualDefinition() {
        return isManualDefinition;
    }

    public void setIsManualDefinition(int isManualDefinition) {
        this.isManualDefinition = isManualDefinition;
    }
}
