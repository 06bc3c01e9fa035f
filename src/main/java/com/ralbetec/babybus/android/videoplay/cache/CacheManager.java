/*
 * Creates one shared video caching proxy whose size limit depends on free storage. The holder
 * class builds the instance the first time getInstance is called, and the constructor sizes and
 * builds the cache at that moment. initCache picks a size tier, stores in the video setting
 * "canCacheForSDAvailSize" whether caching is possible, then builds the server. If the build
 * fails, that setting becomes false and getCache returns null.
 */
package com.ralbetec.babybus.android.videoplay.cache;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.StorageUtils;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.setting.VideoSettingHelper;
import com.ralbetec.babybus.core.util.LogUtil;

public class CacheManager {
	private CacheManager() {
		initCache();
	}

	private static class InstanceHolder{
		private static CacheManager INSTANCE =  new CacheManager();
	}

	public static CacheManager getInstance(){
		return InstanceHolder.INSTANCE;
	}

	private HttpProxyCacheServer cache;

	public HttpProxyCacheServer getCache() {
		return cache;
	}

	private void initCache() {
		// 根据 SD 卡可用空间（MB）确定缓存大小（MB）
		long sdAvailSize = com.ralbetec.babybus.core.util.StorageUtils.getAvailableSize() / 1024 / 1024;
		int cacheSize = 0;
		// Free space is in MB. For example, 15000 MB falls in the 10240 to 20479 band and gets a
		// 1536 MB cap. Anything below 600 MB gets 0.
		if (sdAvailSize >= 20480) { // 20G
			cacheSize = 2560;
		} else if (sdAvailSize < 20480 && sdAvailSize >= 10240) { // 10G
			cacheSize = 1536;
		} else if (sdAvailSize < 10240 && sdAvailSize >= 1024) { // 1G
			cacheSize = 1024;
		} else if (sdAvailSize < 1024 && sdAvailSize >= 600) { // 600M
			cacheSize = 500;
		} else {
			cacheSize = 0;
		}
		LogUtil.log("test", sdAvailSize + "");
		if (cacheSize == 0) {
			VideoSettingHelper.updateVideoSetting("canCacheForSDAvailSize", false);
		} else {
			VideoSettingHelper.updateVideoSetting("canCacheForSDAvailSize", true);
		}

		try {
			HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(AppContext.get());
			// The size is converted from MB to bytes. The 1024L makes the product a long: 2560 *
			// 1048576 = 2684354560 does not fit in an int.
			cache = builder.cacheDirectory(StorageUtils.getIndividualCacheDirectory(AppContext.get())).maxCacheSize(cacheSize * 1024 * 1024L).build();
		} catch (Exception e) {
			// The cache field is never assigned on this path, so it stays null.
			VideoSettingHelper.updateVideoSetting("canCacheForSDAvailSize", false);
		}
	}
}
