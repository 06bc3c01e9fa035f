package com.ralbetec.babybus.core.mvp;

/**
 * <p>描述：MVP 的 View</p>
 */
public interface BaseView {
}
