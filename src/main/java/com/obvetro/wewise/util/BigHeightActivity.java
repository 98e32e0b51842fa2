/*
 * Shows one image, passed by URL in the launching intent, scaled to the full screen width, and
 * offers menu actions to close the screen, save the image as a JPEG in the public DCIM folder, or
 * exit. onCreate reads the screen width before looking up the image because both the cached-bitmap
 * path and BigHeightLoadListener's asynchronous path scale to it. The listener reads the
 * package-visible imageView and screenWidth fields directly, so both are set before loadImage is
 * called. saveImage draws only on the bitmap field or the loader's memory cache, never on the
 * view.
 */
package com.obvetro.wewise.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class BigHeightActivity extends Activity {
	/**
	 * Package-visible so BigHeightLoadListener can set the loaded bitmap on it.
	 */
	ImageView imageView ;
	private String imageUrl ;
	private Bitmap bitmap ;
	/**
	 * Screen width in pixels, captured in onCreate; scaleToWidth returns null when it is 0.
	 */
	int screenWidth ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigheight_layout) ;
		imageView = (ImageView) findViewById(R.id.activity_fatx_bigimg) ;
		
		DisplayMetrics metrics = new DisplayMetrics() ;
		getWindowManager().getDefaultDisplay().getMetrics(metrics) ;
		screenWidth = metrics.widthPixels ;
		
		imageUrl = getIntent().getStringExtra("url"); 
		// With no "url" extra nothing is loaded and the view keeps whatever the layout gives it.
		if(imageUrl != null){
			Bitmap cached = ImageLoader.getInstance().getMemoryCache().get(imageUrl);
			if(cached != null){
				// A memory-cache hit is scaled and shown synchronously, e.g. a 480-pixel-wide
				// bitmap on a 1080-pixel screen is scaled by 2.25.
				Bitmap scaled = ImageUtils.scaleToWidth(cached, screenWidth);
				imageView.setImageBitmap(scaled);
			}
			else {
				// 内存缓存中没有时异步加载
				ImageLoader.getInstance().loadImage(imageUrl,new BigHeightLoadListener(this));
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bigpicture_menu, menu);  
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.finish:
			onBackPressed() ;
			break;
		case R.id.saveimg:
			saveImage();
			break;
		case R.id.exitapp:
			MainActivity main = new MainActivity() ;
			main.exitApp(this);
		default:
			break;
		}
		return false;
	}


	public void saveImage(){
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			 File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);  
			 // The timestamp is the whole file name, so two saves within the same second target
			 // the same path and the later one overwrites the earlier.
			 CharSequence date = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));   
	 
			 String imgName = date + ".jpg" ;
			 File output = new File(sdCardDir,imgName);
			 // The field is filled lazily from the memory cache; if the entry is gone and the
			 // field is still null, nothing is written and no toast appears.
			 if(bitmap == null && imageUrl != null){
				 bitmap = ImageLoader.getInstance().getMemoryCache().get(imageUrl);
			 }
			  
			  if(bitmap != null){
				 try {  
					 FileOutputStream foutput = new FileOutputStream(output);  
					 // Quality 100 keeps the most detail; on success the toast shows the full path
					 // of the saved file.
					 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput);  
					 foutput.close();  
					 String info = output.getPath();  
					 ToastUtil.showToast(this, info);
				  } catch (FileNotFoundException e) {  
					  e.printStackTrace();  
					  ToastUtil.showToast(this, "保存失败");
				  } catch (IOException e) {  
					  e.printStackTrace();  
					  ToastUtil.showToast(this, "保存失败");
				  } 
			  }
			 
		}else{
			// Reached when external storage is not mounted, so no file is attempted.
			ToastUtil.showToast(this, "sd卡不可用");
		}     
	}

}
