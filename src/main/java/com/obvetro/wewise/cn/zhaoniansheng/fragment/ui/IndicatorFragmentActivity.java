/*
 * Base activity for a tabbed screen. onCreate inflates the layout, lets the subclass fill the tab
 * list through addTabs, serves one fragment per TabInfo through a FragmentPagerAdapter and links
 * the pager to a TitleIndicator. As page-change listener it forwards drag progress and selection
 * to the indicator, so the title strip follows the pager. The header and shop views and the
 * spinner are static fields that other classes reach without an activity reference.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.obvetro.wewise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏和标签指示器的主界面：标签页由子类的 addTabs 给出，其返回值为起始页
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	public static View headerView;
	public static View appShopView;
	public static Spinner titleSpinner;

	private ViewPagerCompat pager;
	private TitleIndicator indicator;
	private final List<TabInfo> tabs = new ArrayList<TabInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titled_fragment_tab_activity);
		headerView = findViewById(R.id.title_kind_ll);
		appShopView = findViewById(R.id.main_appshop);
		// Must run before the adapter is set, since getCount reads tabs.size(); the returned index
		// feeds both indicator.init and setCurrentItem, so it should lie in 0 to size-1.
		int startTab = addTabs(tabs);
		pager = (ViewPagerCompat) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(this);
		indicator = (TitleIndicator) findViewById(R.id.pagerindicator);
		// init comes before setCurrentItem because selecting a page can call onPageSelected, which
		// uses indicator.
		indicator.init(startTab, tabs, pager);
		pager.setCurrentItem(startTab);
	}

	protected abstract int addTabs(List<TabInfo> tabs);

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		indicator.onScrolled(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		indicator.onSwitched(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class TabPagerAdapter extends FragmentPagerAdapter {

		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Fragment.instantiate needs the tab class to be a Fragment with a public no-argument
			// constructor; FragmentPagerAdapter calls getItem only when it holds no fragment for
			// that position yet.
			return Fragment.instantiate(IndicatorFragmentActivity.this, tabs.get(position).clss.getName());
		}

		@Override
		public int getCount() {
			return tabs.size();
		}
	}

	public static class TabInfo implements Parcelable {
		public static final Parcelable.Creator<TabInfo> CREATOR = new TabInfoCreator();
		final int id;
		final String name;
		final Class<?> clss;

		public TabInfo(int id, String name, Class<?> clss) {
			this.id = id;
			this.name = name;
			this.clss = clss;
		}

		/**
		 * Reads id, name and class in the order writeToParcel writes them, so the two must change
		 * together.
		 */
		TabInfo(Parcel source) {
			id = source.readInt();
			name = source.readString();
			clss = (Class<?>) source.readSerializable();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeSerializable(clss);
		}
	}
}
