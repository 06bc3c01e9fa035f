/*
 * Callbacks through which a privacy-policy dialog reports the user's choice and gets a fallback
 * address.
 */
package com.ralbetec.babybus.android.chantrecommend.privacealert;

/**
 * <p>描述：隐私政策弹窗的回调</p>
 */
public interface PrivacyDialogListener {

    void onAgree();

    void onDisagree();

    void onDismiss();

    /** 本地没有隐私政策文件时加载的地址 */
    String getPrivacyUrl();
}
