package com.httpkit.core;

import android.content.Context;

// Stands in for the xUtils-style bitmap utility: it only holds the settings the app gives it;
// images are shown through Universal-Image-Loader.
public class BitmapUtils {
	private final Context context;
	private int loadingImage;
	private int failedImage;
	private boolean memoryCache;
	private boolean diskCache;
	private boolean autoRotation;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultLoadingImage(int loadingImage) {
		this.loadingImage = loadingImage;
	}

	public void configDefaultLoadFailedImage(int failedImage) {
		this.failedImage = failedImage;
	}

	public void configMemoryCacheEnabled(boolean memoryCache) {
		this.memoryCache = memoryCache;
	}

	public void configDiskCacheEnabled(boolean diskCache) {
		this.diskCache = diskCache;
	}

	public void configDefaultAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
	}
}
