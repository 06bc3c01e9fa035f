/*
 * LitePal record for the ad configuration; its ads are stored in the AdBean table.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：广告配置，广告列表存在 AdBean 表（adconfigbean_id）</p>
 */
public class AdConfigBean extends DataSupport implements Serializable {

    private List<AdBean> AdList;

    public List<AdBean> getAdListDB() {
        // Queries the AdBean rows whose foreign key equals this record's database id.
        return DataSupport.where("adconfigbean_id = ?", String.valueOf(getBaseObjId())).find(AdBean.class);
    }
}
