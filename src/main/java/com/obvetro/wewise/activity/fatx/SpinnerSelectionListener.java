/*
 * Turns a spinner choice into the composer's selectedCategoryId. values holds one map per
 * position, looked up with the key at the same position in keys, and its Integer value becomes the
 * id; keys [x] and values [{x: 7}] at position 0 give 7.
 */
package com.obvetro.wewise.activity.fatx;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	final UserFatxLastActivity activity;

	private final List keys;

	private final List values;

	SpinnerSelectionListener(UserFatxLastActivity activity, List keys, List values) {
		this.activity = activity;
		this.keys = keys;
		this.values = values;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int position, long id) {
	
		if (keys.size() >= position && values.size() >= position){
			activity.selectedCategoryId = ((Integer) ((Map) values.get(position)).get(keys.get(position))).intValue();
		
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
