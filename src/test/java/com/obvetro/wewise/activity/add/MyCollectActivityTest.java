package com.obvetro.wewise.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.cn.content.DetailContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class MyCollectActivityTest {

	static MyCollectActivity open() {
		Intent intent = new Intent("com.obvetro.wewise.activity.add.MyCollectActivity").putExtra("title", "我的收藏");
		return Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
	}

	@Test
	public void favouritesAreShownWithTheirStoriesAndARowOpensTheArticle() throws Exception {
		StubServer server = TestSupport.server();
		int userId = TestSupport.userId();
		// The favourite goes straight into the store for the device's user and points at article
		// 1.
		server.store.list("favorites").put(new JSONObject().put("userId", userId).put("kConId", 1));
		MyCollectActivity collect = open();
		// The wait requires the last item's title and its non-empty comments, so rows are read
		// only after both are in place.
		TestSupport.waitFor("the favourites with their stories", () -> !collect.collects.isEmpty()
				&& collect.collects.get(collect.collects.size() - 1).getKConTitle().equals("桃园结义")
				&& !collect.collects.get(collect.collects.size() - 1).getComments().isEmpty());
		int last = collect.collects.size() - 1;
		// The adapter's positions include the list's header views, so the header count is added to
		// reach the last favourite's row.
		View row = collect.listView.getAdapter().getView(last + collect.listView.getHeaderViewsCount(), null, collect.listView);
		assertEquals("桃园结义", ((TextView) row.findViewById(R.id.mycollect_detailtitle)).getText().toString());
		assertEquals("刘备、关羽、张飞在桃园结为兄弟，誓同生死。", ((TextView) row.findViewById(R.id.mycollect_summary_txt)).getText().toString());

		row.findViewById(R.id.mycollect_ll).performClick();
		DetailContentActivity article = TestSupport.follow(collect, DetailContentActivity.class);
		assertEquals(1, article.getIntent().getIntExtra("conId", 0));
		assertEquals(101, article.getIntent().getIntExtra("categoryId", 0));
	}

	@Test
	public void noFavouritesGiveTheCodesMessage() {
		TestSupport.server();
		TestSupport.userId();
		MyCollectActivity collect = open();
		TestSupport.waitFor("the empty message", () -> "还没有收藏哦".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(collect.collects.isEmpty());
	}
}
