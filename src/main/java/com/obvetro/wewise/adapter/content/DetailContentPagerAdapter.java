/*
 * Feeds a ViewPager with one pull-to-refresh comment list per section, each backed by a
 * DetailContentAdapter built up front in the constructor. Pages are inflated lazily in
 * instantiateItem, which picks one of three layouts by position modulo 3 and records the page's
 * pull view and ListView in arrays indexed by position. The adapter registers itself with the host
 * DetailContentActivity as its ContentUpdateListener. onResult swaps in a fresh section for the
 * page being shown, refreshes its list adapter and posts message 1 to a PageRefreshHandler.
 * UpdateUserImgReceiver resets the adapters on every list created so far so their rows bind again.
 */
package com.obvetro.wewise.adapter.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentComment;
import com.obvetro.wewise.cn.content.DetailContentStory;
import com.obvetro.wewise.config.ContentUpdateListener;
import com.obvetro.wewise.util.MyApplication;

import java.util.List;

public class DetailContentPagerAdapter extends PagerAdapter implements
        ContentUpdateListener {
    private SharedPreferences prefs;
    private List sections;
    /**
     * Number of pages; equals the section count, plus one when hasLastPage is set.
     */
    private int pageCount;
    private int sectionCount;
    // 内容ListView
    private ListView listContent;

    /**
     * listContent, listOne and listTwo each hold the most recently created list of their layout
     * kind; per-page lists live in listViews.
     */
    private ListView listOne;
    private ListView listTwo;

    Activity activity;

    private DetailContent currentSection;
    private boolean hasLastPage = false;
    private View lastPageView;
    /**
     * Indexed by page position; a slot stays null until that page has been instantiated.
     */
    private ListView[] listViews;

    PullToRefreshListView[] pullListViews;

    private Handler updateHandler = new PageRefreshHandler(this);

    int currentPage = 0;

    private BaseAdapter[] adapters;

    private String title;
    private Handler handler;

    public DetailContentPagerAdapter() {
    }

    /**
     * Requires the activity to be a DetailContentActivity, since it registers this adapter as that
     * activity's update listener.
     */
    public DetailContentPagerAdapter(Activity activity,
            List sections, String title, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        ((DetailContentActivity) this.activity).setUpdateListener(this);

        prefs = activity.getSharedPreferences("obvetro_readcontent", 0);
        this.sections = sections;

        // A null list returns early, leaving pageCount at 0 and the arrays unset; instantiateItem
        // then returns null.
        if (sections != null) {
            adapters = new BaseAdapter[sections.size()];
            sectionCount = sections.size();
            for (int i = 0; i < sectionCount; i++) {
                // Only section 0 can get mode -1 with the handler, and only when its first comment
                // is a DetailContentStory whose title contains 目录. Every other section gets mode i
                // % 3, so sections 1 to 5 get 1, 2, 0, 1, 2.
                if (i == 0
                        && ((DetailContent) sections.get(i)).getComments() != null
                        && ((DetailContent) sections.get(i)).getComments().size() > 0
                        && ((DetailContentStory) ((DetailContent) sections
                                .get(i))
                                .getComments()
                                .get(i))
                                .getStoryTitle()
                                .contains("目录")) {
                    adapters[i] = new DetailContentAdapter(activity, sections, i, -1, handler);
                } else if (i % 3 == 0)
                    adapters[i] = new DetailContentAdapter(activity, sections, i, 0);
                else if (i % 3 == 1)
                    adapters[i] = new DetailContentAdapter(activity, sections, i, 1);
                else
                    adapters[i] = new DetailContentAdapter(activity, sections, i, 2);
            }
        } else
            return;

        pageCount = sections.size();

        // Both arrays are sized before any extra last page is counted, so they have one slot per
        // section.
        pullListViews = new PullToRefreshListView[pageCount];
        listViews = new ListView[pageCount];

        // The last page's view is inflated once here and reused whenever that page is
        // instantiated.
        if (hasLastPage) {
            pageCount++;

            lastPageView = LayoutInflater.from(activity).inflate(
                    R.layout.detailcontent_viewpager_lastpager_layout,
                    null);

        }

        this.title = title;

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pageCount == 0)
            return null;

        View view = null;
        if (hasLastPage && position == (getCount() - 1)) {
            System.out.println("加载最后一页");
            com.httpkit.core.util.LogUtils.d("icon" + title
                    + "fasonng actioncom.obvetro.contentsecond.icon");
            if (MyApplication.checkNetworkWithToast(activity)) {
                TextView lastPageText = (TextView) lastPageView
                        .findViewById(R.id.detailcontent_lastpager_content);
            }

            ((ViewPager) container).addView(lastPageView);
            view = lastPageView;

        } else {
            // Example: position 4 gives 4 % 3 = 1, so the page uses the content_one layout.
            if (position % 3 == 0)
                view = createContentView(activity, position);
            if (position % 3 == 1)
                view = createContentOneView(activity, position);
            if (position % 3 == 2)
                view = createContentTwoView(activity, position);
            ((ViewPager) container).addView(view);
        }

        return view;
    }

    /**
     * Each of the three builders inflates its layout, stores the pull view and inner ListView at
     * this position, attaches the section's prebuilt adapter and enables refresh.
     */
    private View createContentView(Context context, final int position) {
        View innerView = LayoutInflater.from(context).inflate(
                R.layout.detailcontent_layout_content,
                null);

        PullToRefreshListView pullView = (PullToRefreshListView) innerView
                .findViewById(R.id.eliteTextcomment);
        pullListViews[position] = pullView;
        listContent = pullView.getRefreshableView();
        listViews[position] = listContent;
        listContent.setAdapter(adapters[position]);

        setupRefresh(pullListViews[position]);
        return innerView;
    }

    private View createContentOneView(Context context, final int position) {
        View innerView = LayoutInflater.from(context).inflate(
                R.layout.detailcontent_layout_content_one,
                null);

        PullToRefreshListView pullView = (PullToRefreshListView) innerView
                .findViewById(R.id.eliteTextcomment1);
        pullListViews[position] = pullView;
        listOne = pullView.getRefreshableView();
        listViews[position] = listOne;
        listOne.setAdapter(adapters[position]);

        setupRefresh(pullListViews[position]);

        return innerView;
    }

    private View createContentTwoView(Context context, final int position) {
        View innerView = LayoutInflater.from(context).inflate(
                R.layout.detailcontent_layout_content_two,
                null);

        PullToRefreshListView pullView = (PullToRefreshListView) innerView
                .findViewById(R.id.eliteTextcomment2);
        pullListViews[position] = pullView;
        listTwo = pullView.getRefreshableView();
        listViews[position] = listTwo;
        listTwo.setAdapter(adapters[position]);

        setupRefresh(pullListViews[position]);

        return innerView;
    }

    // 设置刷新
    private void setupRefresh(PullToRefreshListView pullListView) {
        // 设置模式
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode BOTH allows pulling at both the top and the bottom of the list; each list gets its
        // own PullRefreshListener holding this adapter.
        pullListView.setOnRefreshListener(new PullRefreshListener(this));

    }

    // 取区域的值：mode 为 2 取第一条，否则取最后一条
    int getEdgeCommentId(DetailContent section, int mode) {
        // Example: replies with ids 11, 12, 13 give 11 for mode 2 and 13 for any other mode; a
        // null section or empty replies give 0.
        int value = 0;
        if (section == null || section.getReplies() == null
                || section.getReplies().size() == 0)
            ;
        else if (mode == 2)
            value = ((DetailContentComment) section.getReplies().get(0)).getCommentId();
        else
            value = ((DetailContentComment) section.getReplies()
                    .get(section.getReplies().size() - 1)).getCommentId();
        return value;
    }

    // 取区域
    DetailContent getSection(int position) {
        DetailContent section = null;
        // Positions at or past pageCount give null rather than a section.
        if (position < pageCount)
            section = (DetailContent) sections.get(position);
        return section;
    }

    
    /**
     * Calling setAdapter again resets each list, so its visible rows are bound anew from current
     * data.
     */
    public class UpdateUserImgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each page's own list gets its own adapter; a page not yet shown has no list.
            for (int i = 0; i < sectionCount; i++) {
                if (listViews[i] != null)
                    listViews[i].setAdapter(adapters[i]);

            }

        }

    }

    // 更新主线程的view
    @Override
    public void onResult(int position, DetailContent section, int mode) {

        currentPage = position;

        // A result for a page other than the activity's currentIndex is dropped after currentPage
        // is recorded, so a late load does not overwrite the page on screen.
        if (((DetailContentActivity) activity).currentIndex != position)
            return;
        currentSection = section;
        if (position < adapters.length) {
            // The sections list must support set; the page's adapter was built with this same
            // list, and notifyDataSetChanged makes it bind again.
            sections.set(position, section);
            adapters[position].notifyDataSetChanged();
        }

        updateHandler.sendEmptyMessage(1);
    }

   }
