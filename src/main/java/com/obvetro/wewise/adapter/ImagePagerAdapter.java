/*
 * Pages through a caller-supplied list whose elements are Views themselves. Each position adds its
 * view to the pager and returns that same view as the page key, so isViewFromObject can compare by
 * identity.
 */
package com.obvetro.wewise.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter{
	private List items;
	private Activity activity;
	 
    public ImagePagerAdapter(Activity activity, List items){
        this.items = items;
        this.activity = activity;
    }
 
    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never called on it.
        return items == null ? 0 : items.size();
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
        // destroyItem leaves pages attached, so a revisited page already has a parent and addView
        // throws; the catch drops that error and the attached view is reused.
        try {  
        ((ViewPager) container).addView((View) items.get(position));  
        }catch(Exception e){  
             // 忽略添加失败
        }  
             return items.get(position);  
    }  
}
