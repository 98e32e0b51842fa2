/*
 * Builds an endless recommendation banner. The constructor sorts the items newest first, inflates
 * a fixed set of page views that cycle through three layouts, and binds a title, subtitle and
 * clickable image to each view. getCount reports a huge page count, and instantiateItem folds any
 * position onto the prebuilt views, which stay attached because destroyItem removes nothing. An
 * image click reads the item index from the view's tag and opens the detail screen with an item
 * from MainSecondFragment.recommendList and the cached recommendation list.
 */
package com.obvetro.wewise.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.httpkit.core.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.category.MainSecondFragment;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.util.CacheUtil;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter implements View.OnClickListener{
 
	private List pageViews; 
	private DetailContent item;
	private int position;
	private Intent intent;
	private Activity activity;
	int[]layoutIds={R.layout.img1,R.layout.img2,R.layout.img3};
	int[]imageIds={R.id.img1,R.id.img2,R.id.img3};
	private DisplayImageOptions imageOptions;
	private List items;
	/**
	 * Captured from a static field when the adapter is created; onClick indexes into this list,
	 * not into the sorted items.
	 */
	private List recommendList = MainSecondFragment.recommendList;
	private int count;
 
    public RecommendPagerAdapter(final Activity activity, List items){
    	this.imageOptions = ImageUtils.defaultDisplayOptions();
    	// For an empty list the constructor returns early and getCount returns 0, even once the
    	// list fills later, so the modulo in instantiateItem is never reached.
    	this.count = items.size();
    	LogUtils.d("调用viewpager");
		pageViews = new ArrayList();
        this.items = items;
        this.activity = activity;
        if(items.equals(null) || items.size()==0){
			ToastUtil.show(activity, "暂无推荐内容");
			return;
		}
        // Collections.sort reorders the caller's list in place.
        Collections.sort(items, new ContentTimeComparator(this));  
		// With fewer than five items each item gets copies, so the five pages the banner keeps
		// (two either side) never need the same view: 1 item gives 5 views, 2 give 6.
		for(int i=0; i<count * (1 + 4 / count); i++){  
			// The layout and the image id share the index i % 3, so each layout is searched for
			// its own image id.
			View layout = activity.getLayoutInflater().inflate(layoutIds[i % layoutIds.length], null);
			ImageView image = (ImageView) layout.findViewById(imageIds[i%imageIds.length]); 
			TextView title=(TextView)layout.findViewById(R.id.recommend_title); 
			TextView subtitle=(TextView)layout.findViewById(R.id.recommend_subtitle); 
			title.setText(((DetailContent)items.get(i % count)).getKConTitle());
			subtitle.setText(((DetailContent)items.get(i % count)).getContent());
			
			String audioUrl = ((DetailContent)items.get(i % count)).getAudioUrl();
			if(audioUrl!=null){
				if(!audioUrl.contains("http://")){
					audioUrl = "http://203.0.113.25:8080/wewise-service/" + audioUrl;
				}
				image.setOnClickListener(this);
				// The tag is the item index, from 0 to count - 1, and every copy of the same item
				// carries the same tag.
				image.setTag(i % count);
				ImageLoader.getInstance().displayImage(audioUrl, image, imageOptions);
			}
			
			pageViews.add(layout);
		}
    }
 
    @Override
    public int getCount() {
    	if(items.equals(null) || count==0){
			return 0;
		}
    	// Integer.MAX_VALUE lets the user keep swiping in either direction; instantiateItem maps
    	// each position onto a real view.
    	return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面不做移除
    } 
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        // With 6 views, pager position 7 maps to view 7 % 6 = 1.
        this.position=position%pageViews.size();
        try {  
        ((ViewPager) container).addView((View) pageViews.get(this.position),0);  
        }catch(Exception e){  
             // 忽略添加失败
        }
        return pageViews.get(this.position);  
    }  

	@Override
	public void onClick(View v) {
			int index = (Integer) v.getTag();
			if(index > count)
				return;
			
			intent=new Intent("com.obvetro.wewise.DetailContentActivity");
			item=(DetailContent) recommendList.get(index);
			if(item!=null){
				intent.putExtra("isRecommend",true);
				intent.putExtra("conId", item.getWordCount());
				Log.i("debug","click kConTitle:" +item.getKConTitle());
				intent.putExtra("title", "推荐内容");
				intent.putExtra("categoryId", item.getPosition());
				// The data extra comes from the cached recommendation list; if the cache read
				// returns null, the screen is not opened.
				List recommendList = (List) CacheUtil.readObject(MyApplication.openRecommendInput(activity));
				if(recommendList != null){
					intent.putExtra("data", (Serializable) recommendList);
					activity.startActivity(intent);
				}
			}
	}  
}
