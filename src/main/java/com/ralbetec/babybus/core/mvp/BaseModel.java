package com.ralbetec.babybus.core.mvp;

import java.io.Serializable;

/**
 * <p>描述：数据 Bean 基类</p>
 */
public class BaseModel implements Serializable {
}
