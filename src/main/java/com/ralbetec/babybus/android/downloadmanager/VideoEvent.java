/*
 * Carries one EventBus message between the download list classes. It holds a type string naming
 * the action plus either a row position in count or a boolean flag, depending on the constructor;
 * the unused one stays 0 or false.
 */
package com.ralbetec.babybus.android.downloadmanager;

/**
 * 动画下载事件类
 */
public class VideoEvent {
    private  String type;
    private int count;
    private boolean flag;

    public VideoEvent(String type) {
        this.type = type;
    }
    public VideoEvent(String type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    public VideoEvent(String type, int count) {
        this.type=type;
        this.count = count;

    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public boolean getFlag() {
        return flag;
    }
}
