/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): the share board's look.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public void setTitleText(String title) {
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setCancelButtonText(String text) {
    }
}
