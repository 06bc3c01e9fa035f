/*
 * Stores an app configuration record through LitePal, holding an id and three child config objects
 * for ads, alerts and soft comments. Each child has two readers. The plain getter returns the
 * in-memory field. The DB getter queries that child's table for rows whose appconfigbean_id equals
 * this record's LitePal row id and returns the last match. The two can differ: a child set in
 * memory but not saved is missing from the DB getter, and a saved child is missing from the field
 * of a freshly loaded bean.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class AppConfigBean extends DataSupport implements Serializable {

    private long ConfigID;
    private AdConfigBean AdConfig;
    private AlertConfigBean AlertConfig;
    private SoftCommentConfigBean SoftCommentConfig;

    public long getConfigID() {
        return ConfigID;
    }

    public void setConfigID(long configID) {
        this.ConfigID = configID;
    }

    /**
     * Returns null when no alert config row points at this record's row id.
     */
    public AlertConfigBean getAlertConfigDB() {
        return DataSupport.where("appconfigbean_id = ?", String.valueOf(getBaseObjId())).findLast(AlertConfigBean.class);
    }

    public AlertConfigBean getAlertConfig() {
        return AlertConfig;
    }

    public void setAlertConfig(AlertConfigBean alertConfig) {
        this.AlertConfig = alertConfig;
    }

    /**
     * AppConfigHelper.hasAds relies on this database lookup rather than on the in-memory AdConfig
     * field.
     */
    public AdConfigBean getAdConfigDB() {
        return DataSupport.where("appconfigbean_id = ?", String.valueOf(getBaseObjId())).findLast(AdConfigBean.class);
    }

    public AdConfigBean getAdConfig() {
        return AdConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.AdConfig = adConfig;
    }

    public SoftCommentConfigBean getSoftCommentConfigDB() {
        return DataSupport.where("appconfigbean_id = ?", String.valueOf(getBaseObjId())).findLast(SoftCommentConfigBean.class);
    }

    public SoftCommentConfigBean getSoftCommentConfig() {
        return SoftCommentConfig;
    }

    public void setSoftCommentConfig(SoftCommentConfigBean softCommentConfig) {
        this.SoftCommentConfig = softCommentConfig;
    }

}
