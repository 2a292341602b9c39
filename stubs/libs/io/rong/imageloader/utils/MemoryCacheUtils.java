/*
 * Stand-in for RongCloud's io.rong.imageloader (see core.ImageLoader): hands on to
 * universal-image-loader 1.9.5's memory cache lookups.
 */
package io.rong.imageloader.utils;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.List;

public final class MemoryCacheUtils {
    private MemoryCacheUtils() {
    }

    public static List<String> findCacheKeysForImageUri(String imageUri, MemoryCache memoryCache) {
        return com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCacheKeysForImageUri(imageUri, memoryCache);
    }
}
