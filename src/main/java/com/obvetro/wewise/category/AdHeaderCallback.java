/*
 * Handles the reply to the request that PostListFragment.loadCachedPosts sends, and adds one
 * header view to the owner's list. It adds a banner when the parsed post list has entries, and a
 * plain header when the list is empty or the JSON does not parse. A failed request only shows a
 * toast, and a null body adds no header.
 */
package com.obvetro.wewise.category;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.util.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class AdHeaderCallback extends com.httpkit.core.callback.RequestCallback {
    final PostListFragment owner;

	AdHeaderCallback(PostListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFailure(com.httpkit.core.exception.RequestError error, String msg) {
        owner.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
    }

    @Override
    public void onSuccess(com.httpkit.core.callback.ResponseResult response) {
        if (response.data != null)
			try {
				// The body is parsed as a JSON array and written back to a string, so malformed
				// data raises JSONException here, before parsePosts runs.
				List list = JsonParser
						.parsePosts(new JSONArray(
								(String) response.data)
								.toString());
				
				if (list == null || list.size() < 1) {
					View emptyview = owner.activity.getLayoutInflater().inflate(R.layout.fragment_adhead, null);
					owner.listView.addHeaderView(emptyview);
				} else {
					View headview = owner.getActivity().getLayoutInflater().inflate(
							R.layout.zhizhiheadview, null);
					ImageView imageIcon = (ImageView) headview
							.findViewById(R.id.zhizhi_banner_ad);
					// The owner's onClick handles this banner id and passes the list stored as the
					// tag below to MyPostActivity as "data".
					imageIcon.setOnClickListener(owner);
					ImageLoader.getInstance().displayImage("http://www.images.example/banner/moneyaction.png",
							imageIcon, new HeaderImageListener(this, imageIcon));
					owner.listView.addHeaderView(headview);
					
					if (list != null)
						imageIcon.setTag(list);
				}		
				
			} catch (JSONException e1) {
				View emptyview = owner.activity.getLayoutInflater().inflate(R.layout.fragment_adhead, null);
				owner.listView.addHeaderView(emptyview);
			}
	}
}
