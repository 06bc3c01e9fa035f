/* Stand-in for SmartRefreshLayout's RefreshLayout type (see SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
