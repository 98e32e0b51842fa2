/*
 * Static bitmap helpers: overlaying a badge, dp-to-pixel conversion, JPEG re-encoding, sampled
 * decoding from a file, matrix scaling to a target width or height, tinting a drawable resource,
 * and preset display options for the image loader. It also holds one lazily created
 * com.httpkit.core.BitmapUtils instance shared by every caller. The share flow loads an image
 * through ImageLoader and hands it to ShareImageListener, which writes it to disk and opens the
 * share panel.
 */
package com.obvetro.wewise.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Class to provide methods to interact with <code>Bitmap</code> and 
 * apply them to <code>View</code>
 */
public class ImageUtils {
	/**
	 * Created on the first getImageLoader call and reused by every later call.
	 */
	private static com.httpkit.core.BitmapUtils imageLoader;
	
	/**
	 * Draws overlay at the bottom-right corner, one pixel in from each edge, on a new ARGB_8888
	 * bitmap the size of bitmap; e.g. a 100x80 base with a 20x10 overlay puts the overlay's
	 * top-left at (79, 69). A null base returns null.
	 */
	public static Bitmap overlayBitmap(Bitmap bitmap, Bitmap overlay) {
		Bitmap resultBitmap = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int ovlWidth = overlay.getWidth();
			int ovlHeight = overlay.getHeight();
			resultBitmap = Bitmap .createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawBitmap(overlay, width - ovlWidth - 1, height - ovlHeight
					- 1, null);

			// save followed by restore leaves the canvas state unchanged and does not touch pixels
			// already drawn.
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}

		return resultBitmap;
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
	 * + 0.5 = 5.0, so 5.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	
	/**
	 * Re-encodes as JPEG at quality 100 and decodes the bytes back, so any transparency is lost;
	 * only a JPEG over 5120 KiB by integer division, i.e. 5,243,904 bytes or more, is re-encoded
	 * at quality 70.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		 Bitmap dstBitmap = null;
	        if (bitmap != null) {
	         // 创建一个字节数组输出流
	         ByteArrayOutputStream baos = new ByteArrayOutputStream();
	         // 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
	         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	         // 将字节数组输出流转化为字节数组byte[]
	         byte[] byteArray = baos.toByteArray();
	         if (byteArray.length / 1024 > 5 * 1024) {
	         // 重置baos即让下一次的写入覆盖之前的内容
	             baos.reset();
	             bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
	         }
	         ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	         dstBitmap = BitmapFactory.decodeStream(bais, null, null);
	        }
	        return dstBitmap;
	    }
	
	 /**
	  * The first decode only fills the dimensions; the sample size comes from the longer side,
	  * e.g. a 4000x3000 file with desiredWidth 1000 gives 4. Square images, and images whose
	  * longer side already fits, keep sample size 1.
	  */
	 public static Bitmap decodeSampledFile(String pathName, float desiredWidth, float desiredHeight) {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;

	        BitmapFactory.decodeFile(pathName, options);

	        // Adjust the rate of actual image size to desired bound size, then calculate the sample size.
	        options.inJustDecodeBounds = false;
	        int sampleSize = 1;
	        if (options.outWidth > options.outHeight && options.outWidth > desiredWidth) {
	            sampleSize = (int) (options.outWidth / desiredWidth);
	        } else if (options.outWidth < options.outHeight && options.outHeight > desiredHeight) {
	            sampleSize = (int) (options.outHeight / desiredHeight);
	        }
	        // A negative quotient, which a negative desired size produces, is clamped to 1.
	        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
	        return BitmapFactory.decodeFile(pathName, options);
	  }
	 
	 /**
	  * Scales uniformly so the width becomes width and the aspect ratio is kept, e.g. 400x300 to
	  * width 800 gives scale 2.0 and 800x600. A null source or width 0 returns null; a negative
	  * width gives a negative scale, which is reset to 1 so the size is unchanged.
	  */
	 public static Bitmap scaleToWidth(Bitmap srcBitmap,int width){
		 if(srcBitmap == null || width == 0)
			 return null;
		 Matrix matrix = new Matrix() ;
		 float scale = width / (srcBitmap.getWidth() * 1.0f) ;
		 if(scale < 0)
			 scale = 1 ;
		 matrix.postScale(scale, scale);
		return Bitmap
				.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
						srcBitmap.getHeight(), matrix, true); 
	 }
	 /**
	  * Same as scaleToWidth with the factor taken from the height: 400x300 to height 150 gives 0.5
	  * and 200x150.
	  */
	 public static Bitmap scaleToHeight(Bitmap srcBitmap,int height){
		 if(srcBitmap == null || height == 0)
			 return null;
		 Matrix matrix = new Matrix() ;
		 float scale = height / (srcBitmap.getHeight() * 1.0f) ;
		 if(scale < 0)
			 scale = 1 ;
		 matrix.postScale(scale, scale);
		return Bitmap
				.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
						srcBitmap.getHeight(), matrix, true); 
	 }
	 
	 /**
	  * Subtracts the padding, converted from dp, from the target width before taking the factor:
	  * width 1080 with 16 dp at density 3 gives 48 px, so a 500-wide bitmap scales by 1032 / 500 =
	  * 2.064. Padding wider than width makes the factor negative, which is reset to 1.
	  */
	 public static Bitmap scaleToWidthWithPadding(Bitmap srcBitmap,int width,Context context,int paddingdp){
		 if(srcBitmap == null || width == 0)
			 return null;
		 Matrix matrix = new Matrix() ;
		 float scale = (width - ImageUtils.dpToPx(context, paddingdp)) / (srcBitmap.getWidth() * 1.0f) ;
		 if(scale < 0)
			 scale = 1 ;
		 matrix.postScale(scale, scale);
		return Bitmap
				.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
						srcBitmap.getHeight(), matrix, true); 
	 }

	/**
	 * Uses one placeholder while loading and for an empty URI, a different one on failure, and
	 * caches both in memory and on disk.
	 */
	public static DisplayImageOptions defaultDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.hello)
        .bitmapConfig(Bitmap.Config.ARGB_8888)	
        .showImageForEmptyUri(R.drawable.hello)
        .showImageOnFail(R.drawable.jp)
        .cacheInMemory(true)
        .cacheOnDisk(true)    
        .build();        
		return options;
	}

	/**
	 * No loading placeholder and no disk cache; results are cached in memory only.
	 */
	public static DisplayImageOptions roundDisplayOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.jpround)
        .showImageOnFail(R.drawable.jpround)
        .cacheInMemory(true)
        .cacheOnDisk(false)  
		.build();          

		return options;
	}

	/**
	 * The displayer rounds corners with a radius of 20; results are cached on disk but not in
	 * memory.
	 */
	public static DisplayImageOptions roundCornerOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.ARGB_8888)
		.showImageForEmptyUri(R.drawable.hello)
        .showImageOnFail(R.drawable.jpround)
        .cacheInMemory(false)
        .cacheOnDisk(true)   
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
		.build();          
		return options;
	}
	
	/**
	 * Returns null for a null context. The placeholder and memory-cache settings are applied once,
	 * with the first context passed; the disk-cache and auto-rotation settings are reapplied on
	 * every call.
	 */
	public static com.httpkit.core.BitmapUtils getImageLoader(Context context) {
		if(context == null)
			return null ;
		if(imageLoader == null) {
			imageLoader = new com.httpkit.core.BitmapUtils(context);
			imageLoader.configDefaultLoadFailedImage(R.drawable.jpround) ; 
			imageLoader.configDefaultLoadingImage(R.drawable.hello) ;
			imageLoader.configMemoryCacheEnabled(true);
		} 
		imageLoader.configDiskCacheEnabled(true) ;
		imageLoader.configDefaultAutoRotation(false) ;
		return imageLoader;
	}
	/**
	 * Loads the picture at the given address and opens the share panel
	 * with it attached. Nothing happens when the address is null.
	 */
	public static void shareWithImage(final Context context, OnekeyShare oks,
			final String urlString) {
		if (urlString != null) {
			downloadAndShare(context, oks, urlString);
		}
	}

	private static void downloadAndShare(Context context, OnekeyShare oks,
			String urlString) {
		// The load runs asynchronously; ShareImageListener opens the share panel on failure or
		// cancel, and after saving a non-null loaded bitmap.
		ImageLoader.getInstance().loadImage(urlString, new ShareImageListener(oks, context));
	}

	/**
	 * Builds a one-color silhouette: only the resource's alpha mask is drawn, painted with
	 * colorId, so each visible pixel takes that color at its original opacity. colorId goes to
	 * Paint.setColor and so is used as an ARGB color value.
	 */
	public static BitmapDrawable tintDrawable(Context context, int drawableId, int colorId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
	    Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
	    
	    Canvas canvas = new Canvas(resultBitmap);
	    Paint alphaPaint = new Paint();
	    alphaPaint.setColor(colorId);
	    Matrix matrix = new Matrix();
	    canvas.drawBitmap(bitmap.extractAlpha(), matrix, alphaPaint);
	    
	    return new BitmapDrawable(resultBitmap);
		
	}
}
