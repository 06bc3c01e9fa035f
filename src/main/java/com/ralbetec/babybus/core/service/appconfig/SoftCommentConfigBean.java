package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * <p>描述：好评配置</p>
 */
public class SoftCommentConfigBean extends DataSupport implements Serializable {
}
