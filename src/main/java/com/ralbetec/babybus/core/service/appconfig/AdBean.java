/*
 * Holds one ad entry as a LitePal model that is also Java-serializable, with seven plain fields,
 * each exposed through a get/set pair. Nothing here checks or converts values, so whatever is set
 * is what LitePal stores. AppConfigHelper.hasAds reads lists of these rows through an ad config to
 * decide whether any ad exists.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class AdBean extends DataSupport implements Serializable {

    private String AdCode;
    private int AdType;
    private int Duration;
    private int DelayDuration;
    private String AdDes;
    private String Arg1;
    private String Arg2;

    public String getAdCode() {
        return AdCode;
    }

    public void setAdCode(String adCode) {
        this.AdCode = adCode;
    }

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int adType) {
        this.AdType = adType;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        this.Duration = duration;
    }

    public int getDelayDuration() {
        return DelayDuration;
    }

    public void setDelayDuration(int delayDuration) {
        this.DelayDuration = delayDuration;
    }

    public String getAdDes() {
        return AdDes;
    }

    public void setAdDes(String adDes) {
        this.AdDes = adDes;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String arg1) {
        this.Arg1 = arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String arg2) {
        this.Arg2 = arg2;
    }

}
