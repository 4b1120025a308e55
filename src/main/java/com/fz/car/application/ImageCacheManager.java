/*
 * Builds an in-memory LRU bitmap cache capped at one eighth of the heap limit.
 */
package com.fz.car.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存, 占可用内存的1/8
 */
public class ImageCacheManager {
	public LruCache<String, Bitmap> memoryCache;

	public ImageCacheManager(Context context) {
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes are in bytes, matching the byte cap: a 100 x 100 ARGB_8888 bitmap has
				// 400-byte rows, so it counts as 40,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}
}
