package com.obvetro.wewise.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class MyAduitActivityTest {

	static MyAduitActivity open() {
		return Robolectric.buildActivity(MyAduitActivity.class, new Intent().putExtra("title", "审核")).setup().get();
	}

	/**
	 * Polls until the activity's current post has the given id, because the next post arrives only
	 * after background work.
	 */
	static void showing(MyAduitActivity audit, int postId) {
		TestSupport.waitFor("post " + postId + " to audit", () -> audit.post != null && audit.post.getPostId() == postId);
	}

	@Test
	public void eachVerdictIsStoredAndTheNextPostShown() throws Exception {
		StubServer server = TestSupport.server();
		TestSupport.userId();
		MyAduitActivity audit = open();
		showing(audit, 1);
		assertEquals("早睡早起身体好，大家一般几点睡？", audit.postContentTxt.getText().toString());
		audit.findViewById(R.id.myaduit_pass_btn).performClick();
		showing(audit, 2);
		audit.findViewById(R.id.myaduit_nopass_btn).performClick();
		showing(audit, 3);
		audit.findViewById(R.id.myaduit_unkown_btn).performClick();
		showing(audit, 4);
		JSONObject first = server.store.find("posts", "postId", 1), second = server.store.find("posts", "postId", 2),
				third = server.store.find("posts", "postId", 3);
		assertEquals(1, first.optInt("postAuditTimes"));
		assertEquals(1, second.optInt("postNoAuditTimes"));
		// Post 3 was judged unknown, so both of its counts stay at zero. optInt gives 0 for a
		// count that was never written.
		assertEquals(0, third.optInt("postAuditTimes") + third.optInt("postNoAuditTimes"));
	}

	@Test
	public void lastPostWithItsImageThenNoneLeft() throws Exception {
		StubServer server = TestSupport.server();
		int userId = TestSupport.userId();
		// Every post except 7 gets this user in auditedBy, so 7 is the only post the screen is
		// expected to offer.
		for (int i = 0; i < server.store.list("posts").length(); i++) {
			JSONObject post = server.store.list("posts").getJSONObject(i);
			if (post.getInt("postId") != 7) post.append("auditedBy", userId);
		}
		MyAduitActivity audit = open();
		showing(audit, 7);
		assertEquals(View.VISIBLE, audit.fatxImg.getVisibility());
		audit.findViewById(R.id.myaduit_pass_btn).performClick();
		TestSupport.waitFor("none left", () -> "没有要审核的帖子".equals(ShadowToast.getTextOfLatestToast()));
		// With nothing left, the panel background must be a plain grey ColorDrawable. The cast
		// fails if some other drawable is set.
		assertEquals(Color.GRAY, ((ColorDrawable) audit.auditLlView.getBackground()).getColor());
		assertFalse(audit.findViewById(R.id.myaduit_pass_btn).isEnabled());
		assertEquals("", audit.postContentTxt.getText().toString());
		assertEquals(View.GONE, audit.fatxImg.getVisibility());
	}
}
