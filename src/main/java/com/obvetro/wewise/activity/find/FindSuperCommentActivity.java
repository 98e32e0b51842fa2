/*
 * Shows a titled list screen whose pull-to-refresh view ends its refresh after a delay in either
 * direction. Both listeners post message 0 to the shared handler two seconds later, and the
 * handler then stamps the time and completes the refresh.
 */
package com.obvetro.wewise.activity.find;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindSuperCommentActivity extends Activity implements View.OnClickListener{

	PullToRefreshView pullToRefreshView;
	/**
	 * Built while the activity is instantiated on the main thread, so its messages run on the UI
	 * thread, where the refresh view may be touched.
	 */
	Handler handler= new FindSuperCommentHandler(this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_supercomment_layout);
		initViews();
	}

	private void initViews(){
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		
		pullToRefreshView=(PullToRefreshView) findViewById(R.id.find_pushview);
		
		pullToRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
		pullToRefreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));

		ListView lv=(ListView) findViewById(R.id.find_supercomment_listview);
		List<Map<String, Object>> listData=new ArrayList<Map<String,Object>>();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			onBackPressed();
			break;
		}

	}

}
