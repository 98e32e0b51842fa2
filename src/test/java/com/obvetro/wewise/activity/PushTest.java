package com.obvetro.wewise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.activity.fatx.FatxShowUserCommentSendActivity;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.model.UserPost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class PushTest {

	/**
	 * Builds the splash the way a notification click would, with the push's JSON as the
	 * custom_content extra. A null argument leaves that extra null.
	 */
	private static GuideActivity openedByPush(String customContent) {
		Intent click = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("custom_content", customContent);
		return Robolectric.buildActivity(GuideActivity.class, click).setup().get();
	}

	@Test
	public void aTextPushReachesTheReceiver() {
		TestSupport.userId();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The receiver's effect shows only in what it prints, so System.out is swapped for a
		// buffer and restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.TEXT_MESSAGE")
					.putExtra("content", "今日新知").putExtra("custom_content", "{\"contentId\":\"3\"}"));
			ShadowLooper.idleMainLooper();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("今日新知--title"));
		assertTrue(printed.toString().contains("{\"contentId\":\"3\"}---"));
	}

	@Test
	public void aContentPushOpensTheReaderOnTheServersArticle() throws Exception {
		StubServer server = TestSupport.server();
		GuideActivity splash = openedByPush("{\"contentId\":\"3\"}");
		DetailContentActivity reader = TestSupport.follow(splash, DetailContentActivity.class);
		assertTrue("back does not land on the splash", splash.isFinishing());
		// conId is the JSON string "3" read as an int. A 0 here would mean the extra was absent.
		assertEquals(3, reader.getIntent().getIntExtra("conId", 0));
		List<?> data = (List<?>) reader.getIntent().getSerializableExtra("data");
		assertEquals(server.store.find("articles", "kConId", 3).getString("kConTitle"), ((DetailContent) data.get(0)).getKConTitle());
	}

	@Test
	public void aPostPushOpensThatPostsComments() throws Exception {
		StubServer server = TestSupport.server();
		GuideActivity splash = openedByPush("{\"postId\":\"1\"}");
		FatxShowUserCommentSendActivity comments = TestSupport.follow(splash, FatxShowUserCommentSendActivity.class);
		assertTrue("back does not land on the splash", splash.isFinishing());
		assertEquals("评论", ((TextView) comments.findViewById(R.id.fatxtitle)).getText().toString());
		UserPost post = (UserPost) comments.getIntent().getSerializableExtra("data");
		JSONObject stored = server.store.find("posts", "postId", 1);
		assertEquals(1, post.getPostId());
		assertEquals(stored.getString("postContent"), post.getPostContent());
		assertEquals(stored.getString("postDate"), post.getPostTime());
	}

	@Test
	public void aPushTheServerCannotAnswerLetsTheSplashMoveOn() throws Exception {
		for (String push : new String[] { "{\"postId\":\"999\"}", "{\"contentId\":\"999\"}", "{\"contentId\":\"x\"}", null }) {
			TestSupport.follow(openedByPush(push), WelcomeActivity.class);
		}
	}
}
