/*
 * Welcome walkthrough of five full-screen image pages in a ViewPager, with one indicator dot per
 * page. On each page change the dots are redrawn so that only the current page's dot is
 * highlighted. WelcomeHandler is told to hide the dot row on the last page and to show it on the
 * others. WelcomePagerAdapter builds the pages and puts the start button on the last one.
 */
package com.obvetro.wewise.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.util.MyApplication;

public class WelcomeActivity extends BasicActivityUserID implements ViewPager.OnPageChangeListener {

    @Override
    protected int getLayoutId() {
        return R.layout.welcome;
    }

    private ViewPager viewPager;
    private int[] pageImages = {R.drawable.wel1, R.drawable.wel2,R.drawable.wel3,R.drawable.wel4,R.drawable.wel5};
    /**
     * Must hold as many entries as pageImages, since dot index i is matched against page position
     * i.
     */
    private int[] dotIds = {R.id.dot_img1, R.id.dot_img2, R.id.dot_img3,R.id.dot_img4, R.id.dot_img5};
    private ImageView[] dotViews = new ImageView[dotIds.length];
    private Handler handler = new WelcomeHandler(this);
    View dotsLayout;
    private int dotCount = dotIds.length;

    @Override
    protected void initViews() {
    	findViewById(R.id.dot_img5).setVisibility(View.VISIBLE);
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = (ImageView) findViewById(dotIds[i]);
        }
        dotsLayout = findViewById(R.id.dots_ll);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        viewPager.setAdapter(new WelcomePagerAdapter(this, pageImages, handler));
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // With five dots, selecting position 4 sends message 0 and hides the dots; positions 0 to
        // 3 send message 1.
        if (position == dotCount - 1)
            handler.sendEmptyMessage(0);
        else
            handler.sendEmptyMessage(1);

        for (int i = 0; i < dotCount; i++) {
            if (position == i) {
                dotViews[i].setImageResource(R.drawable.dotok);
            } else {
                dotViews[i].setImageResource(R.drawable.dotno);
            }
        }
    }

    @Override
    protected void initData() {
        setMenuVisible(false);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back exits the whole app unless the screen was opened with the back extra set to
                // true; either way the key event still goes to the superclass.
                if(!getIntent().getBooleanExtra("back", false)){
                	MyApplication.getInstance().exitApp();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void bindListeners() {
    }
}
