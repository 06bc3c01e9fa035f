/*
 * Holds one updateVer string on top of BaseModel, exposed through a plain getter and setter.
 */
package com.ralbetec.babybus.android.chantrecommend.privacealert;

import com.ralbetec.babybus.core.mvp.BaseModel;

public class PrivacyVerBean extends BaseModel {

    private String updateVer;

    public String getUpdateVer() {
        return updateVer;
    }

    public void setUpdateVer(String updateVer) {
        this.updateVer = updateVer;
    }
}
