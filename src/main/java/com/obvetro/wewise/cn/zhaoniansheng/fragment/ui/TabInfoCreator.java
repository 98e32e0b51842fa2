/*
 * Parcelable creator for TabInfo. createFromParcel and newArray delegate to readTabInfo and
 * newTabInfoArray, which build a TabInfo through its Parcel constructor or allocate an empty
 * array.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvetro.wewise.cn.zhaoniansheng.fragment.ui.IndicatorFragmentActivity.TabInfo;

class TabInfoCreator implements Parcelable.Creator<TabInfo> {
	
	@Override
	public TabInfo createFromParcel(Parcel source) {
		return readTabInfo(source);
	}

	@Override
	public TabInfo[] newArray(int size) {
		return newTabInfoArray(size);
	}

	public TabInfo readTabInfo(Parcel source) {
		return new TabInfo(source);
	}

	public TabInfo[] newTabInfoArray(int size) {
		// Every slot of the returned array is null.
		return new TabInfo[size];
	}
	
}
