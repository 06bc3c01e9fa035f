/*
 * Contract for releasing the subscriptions an observer holds.
 */
package com.ralbetec.babybus.core.network;

/**
 * 用于管理订阅生命周期接口
 */
public interface Disposer {
    void dispose();
}
