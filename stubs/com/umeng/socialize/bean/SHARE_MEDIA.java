/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): the share targets the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
