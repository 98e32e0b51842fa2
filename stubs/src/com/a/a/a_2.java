package com.a.a;

import android.content.Context;

// Stands in for the xUtils-style bitmap utility: it only holds the settings the app gives it;
// images are shown through Universal-Image-Loader.
public class a_2 {
	private final Context context;
	private int loadingImage;
	private int failedImage;
	private boolean memoryCache;
	private boolean diskCache;
	private boolean autoRotation;

	public a_2(Context context) {
		this.context = context;
	}

	public void a(int loadingImage) {
		this.loadingImage = loadingImage;
	}

	public void b(int failedImage) {
		this.failedImage = failedImage;
	}

	public void a(boolean memoryCache) {
		this.memoryCache = memoryCache;
	}

	public void b(boolean diskCache) {
		this.diskCache = diskCache;
	}

	public void c(boolean autoRotation) {
		this.autoRotation = autoRotation;
	}
}
