/*
 * Lets an item name its own layout type, so one list can mix several kinds of row.
 */
package com.ralbetec.babybus.core.adapter.entity;

/**
 * <p>描述：多种布局的列表项，给出自己的类型</p>
 */
public interface MultiTypeItem {

    int getItemType();
}
