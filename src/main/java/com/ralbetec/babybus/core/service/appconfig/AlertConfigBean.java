package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：弹窗配置</p>
 */
public class AlertConfigBean extends DataSupport implements Serializable {
}
