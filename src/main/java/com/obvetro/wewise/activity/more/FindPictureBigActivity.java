/*
 * Shows a large picture as a column of horizontal strips and can save it to the DCIM folder. A url
 * extra starts a download on PictureLoadThread. Otherwise a file extra is decoded, scaled to
 * screen width, re-encoded as JPEG and handed to a BitmapRegionDecoder, from which showTiles cuts
 * one screen-high strip per ImageView. saveImage writes out the unscaled bitmap, or else copies
 * the source path.
 */
package com.obvetro.wewise.activity.more;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Locale;

public class FindPictureBigActivity extends BasicActivity {

	/**
	 * Holds the unscaled decoded image; saveImage prefers it over copying filePath.
	 */
	Bitmap bitmap;

	int screenWidth;
	int screenHeight;
	int imageWidth;
	int imageHeight;
	String url = "";
	private LinearLayout container;
	/**
	 * Reused for each strip and set just before every decodeRegion call.
	 */
	private final Rect clipRect = new Rect();
	BitmapRegionDecoder regionDecoder;
	private String filePath;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.bigpicture_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.finish:
			onBackPressed();
			break;
		case R.id.exitapp:
			new MainActivity().exitApp(this);
			break;
		case R.id.saveimg:
			saveImage();
			break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}

	//保存方法
	public void saveImage() {
		boolean sdCardExist = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());   //判断sd卡是否存在
		if (sdCardExist) {                              //如果SD卡存在
			File sdDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// The file name is the current time to the second, with a 12-hour hh field; a save
			// replaces any existing file with the same stamp.
			CharSequence k = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
			
			File file = new File(sdDir, k + ".jpg");
			// An in-memory bitmap is written as quality-100 JPEG; failing that, the source file is
			// copied byte for byte; with neither, a failure toast is shown.
			if (bitmap != null) {
				try {
					FileOutputStream out = new FileOutputStream(file);
					
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					showToast(file.getPath()+"");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					showToast("保存失败");
				} catch (IOException e) {
					e.printStackTrace();
					showToast("保存失败");
				}
			}else if (filePath != null) {
				try {
					org.apache.commons.io.FileUtils.copyFile(new File(filePath), file);
					showToast(file.getPath()+"");
				} catch (IOException e) {
					showToast("保存失败");
					e.printStackTrace();
				}
			}else{
				showToast("保存失败");
			}
		} else {

			showToast("sd卡不可用");

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.more_bigpicture_layout;
	}

	@Override
	protected void initViews() {
		initPictureViews();
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		// Needs container to be assigned by initPictureViews first; taps on the picture area go to
		// OpenMenuClickListener.
		container.setOnClickListener(new OpenMenuClickListener(this));
	}
	private void initPictureViews(){
		container = (LinearLayout) findViewById(R.id.ll_showBigImage);

		url = getIntent().getStringExtra("url");
		// A url extra takes precedence; with neither extra, the screen shows a toast and finishes.
		if (url != null) {
			loadFromUrl();
		} else {
			filePath = getIntent().getStringExtra("file");
			if (filePath == null) {
				showToast("文件路径有错");
				finish();
			}else {
				loadFromFile();
			}
		}

	}

	private void loadFromFile() {
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			Bitmap bitmap2 = BitmapFactory.decodeFile(filePath, op);
			if (bitmap2 == null) {
				showToast("图片加载失败");
				return;
			}
			bitmap = bitmap2;
			Display d = getWindowManager().getDefaultDisplay();
			screenWidth = d.getWidth();
			screenHeight = d.getHeight();
			imageWidth = bitmap2.getWidth();
			imageHeight = bitmap2.getHeight();
			Matrix matrix = new Matrix();
			// op.outWidth is the decoded width, so the factor fits the width to the screen: a
			// 1080x1920 image on a 540-wide screen gives f = 0.5 and a 540x960 copy.
			float f = (float)screenWidth/op.outWidth;
			matrix.setScale(f, f);
			bitmap2 = Bitmap.createBitmap(bitmap2,0,0, //起始位置   
					imageWidth,imageHeight, //原图的宽高   
					matrix,  //这个是缩放矩阵   
					true); //是否保持精度   
			// The scaled copy is re-encoded to JPEG bytes because the region decoder is built from
			// a byte array.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, os);// (0-100)压缩文件 
			byte[] data = os.toByteArray();

			try { 
				regionDecoder = BitmapRegionDecoder.newInstance(data, //内存区 
						0, data.length, //可用大小 
						true); // 是否共享该内存
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
			// From here on, imageWidth and imageHeight describe the scaled copy, which is what
			// showTiles slices.
			imageWidth = bitmap2.getWidth();
			imageHeight = bitmap2.getHeight();
			showTiles(bitmap2);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	private void loadFromUrl() {
		new PictureLoadThread(this).start();
	}

	/**
	 * Reads the body in 1024-byte chunks and returns an empty array, never null, on a non-200
	 * reply or any I/O error; progress is hidden on each path.
	 */
	public byte[] downloadImage(String urlString){   
		showProgress();
		byte[] imageBuf = new byte[1024];
		byte[] image = new byte[0];
		try{                                        
			java.net.URL myURL =new java.net.URL(urlString);    
			java.net.HttpURLConnection connect =   
					(java.net.HttpURLConnection)myURL.openConnection();                                                                 
			connect.setConnectTimeout(3000);//设置超时间为3秒    
			connect.setRequestMethod("GET");//设置请求方式为get    
			connect.setDoInput(true);//打开输入流        
			if(connect.getResponseCode() == HttpURLConnection.HTTP_OK)  {   //返回值为200时，执行读操作    
				InputStream input = connect.getInputStream();//得到输入流       
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();     
				while(true)  {    
					int numBytesRead = input.read(imageBuf);    
					if(numBytesRead == -1)   {    
						break;     
					}    
					byteArrayOutputStream.write(imageBuf, 0, numBytesRead);    
				}    
				image = byteArrayOutputStream.toByteArray();    
				hideProgress();
			}   
			else {
				hideProgress();
			}
		} catch(MalformedURLException e)  {            
			e.printStackTrace();   
			hideProgress();
		} catch (IOException e)   {    
			e.printStackTrace();    
			hideProgress();
		} 
		return image;
	}  


	void showTiles(Bitmap bitmap){ 
		// Ceiling division: an image 2500 tall on a 1000-tall screen gives 2500 % 1000 = 500, so 2
		// + 1 = 3 rows.
		int rowNumber = imageHeight % screenHeight == 0 ? imageHeight / screenHeight : imageHeight / screenHeight + 1; 

		int starty = 0; 
		int startx = 0; 

		// Each strip spans the full image width, from x 0 to imageWidth.
		startx = startx + imageWidth; 


		for (int i = 0; i < rowNumber; i++) { 
			//如果只有一行的话 
			if (rowNumber == 1) {

				// A lone strip gets a screen-sized view with FIT_CENTER; strips in the multi-row
				// branch keep default layout params.
				ImageView iv = new ImageView(FindPictureBigActivity.this); 
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setLayoutParams(new LinearLayout.LayoutParams( 
						screenWidth,
						screenHeight));   //准备区域 

				starty = i * screenHeight; 

				int endy = i == rowNumber - 1 ? starty + imageHeight   
						- i * screenHeight : starty + screenHeight; 
				clipRect.set(0, starty, startx, endy); 

				iv.setImageBitmap(regionDecoder.decodeRegion(clipRect, null)); 

				container.addView(iv); 
			}//如果有很行的话 
			else { 

				ImageView iv = new ImageView(FindPictureBigActivity.this); 
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

				starty = i * screenHeight; 

				// The last row ends at imageHeight: in the 2500 example the rows cover 0-1000,
				// 1000-2000 and 2000-2500.
				int endy = i == rowNumber - 1 ? starty + imageHeight   
						- i * screenHeight : starty + screenHeight; 
				clipRect.set(0, starty, startx, endy); 

				iv.setImageBitmap(regionDecoder.decodeRegion(clipRect, null)); 

				container.addView(iv); 
			} 
		} 
	}
	
	@Override
	public void onBackPressed() {
		// Returns result code 170 with the launching intent before finishing.
		setResult(170, getIntent());
		super.onBackPressed();
		
	}

}
