/*
 * Reads the newest stored app configuration and answers whether it has at least one ad, walking
 * from config to ad config to ad list.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AppConfigHelper {

    /**
     * 获取最近一条配置信息
     */
    public static AppConfigBean getLatestConfig() throws NullPointerException {
        // findLast returns null on an empty table, so callers still need a null check despite the
        // declared exception.
        return DataSupport.findLast(AppConfigBean.class);
    }

    /**
     * 是否有广告
     */
    public static boolean hasAds() {
        // Any missing link in the chain, whether no config, no ad config or a null or empty ad
        // list, yields false rather than throwing.
        AppConfigBean configBean = DataSupport.findLast(AppConfigBean.class);
        if (configBean == null) {
            return false;
        } else {
            AdConfigBean adConfigBean = configBean.getAdConfigDB();
            if (adConfigBean == null) {
                return false;
            } else {
                List<AdBean> adBeans = adConfigBean.getAdListDB();
                return (adBeans != null && adBeans.size() >= 1);
            }
        }
    }

}
