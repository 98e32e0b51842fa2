/*
 * Pager adapter for the welcome pages. Each page is an inflated layout whose background is one of
 * the given images, and only the last page shows the start button. Pressing that button either
 * goes back or moves on to the agreement or login screen, depending on the intent's back extra and
 * a preference.
 */
package com.obvetro.wewise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.MyApplication;

class WelcomePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Activity activity;
    private int[] pageImages;
    private Handler handler;

    public WelcomePagerAdapter(Activity activity, int[] pageImages, Handler handler) {
        this.activity = activity;
        this.pageImages = pageImages;
        this.handler = handler;
     }

    @Override
    public int getCount() {
        return pageImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	LayoutInflater inflater = null;
    	inflater = LayoutInflater.from(activity);
		View view = null;
		try {
			view = inflater.inflate(R.layout.welcome_itemviewpager_layout,null);
			view.setBackgroundResource(pageImages[position]);
			ImageButton startGoBtn = (ImageButton) view
					.findViewById(R.id.welcome_startgoapp_btn);
			// For five images, only position 4 gets the visible button and its click listener.
			if (position == getCount() - 1) {
				startGoBtn.setVisibility(View.VISIBLE);
				startGoBtn.setOnClickListener(this);
			}
			container.addView(view);
		} catch (Exception e) {
		}
		return view;
    }

    @Override
    public void onClick(View v) {
    	if(activity.getIntent().getBooleanExtra("back", false)){
    		activity.onBackPressed();
    	}else{
    		AppConfig.prefs.edit().putInt("usecount", 0).commit();
    		// isshow_agreemnent defaults to true, so the agreement screen comes first until that
    		// flag is stored as false; only the login branch finishes this activity.
    		if (AppConfig.prefs.getBoolean("isshow_agreemnent", true)) {
    			activity.startActivity(new Intent(activity,
    					AgreementActivity.class));
    			} 
    		else {
    			activity.startActivity(new Intent(activity,
    					LoginActivity.class));
    			MyApplication.getInstance().finishActivity(activity);
    			}
    	}
		
    }
}
