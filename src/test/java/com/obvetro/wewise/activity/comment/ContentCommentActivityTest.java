/*
 * Tests of the article comment list. It shows an article's comments fetched from the stub server.
 * A comment written in the composer is stored on the server and appears first once the composer's
 * result is handed back. A reused row whose avatar was hidden shows the avatar again for the next
 * comment.
 */
package com.obvetro.wewise.activity.comment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ContentCommentActivityTest {

	/**
	 * Collects the comment text of each adapter row by building every view fresh. Rows without the
	 * comment text view are skipped, and a missing adapter gives an empty list.
	 */
	private static List<String> shown(ContentCommentActivity screen) {
		List<String> texts = new ArrayList<>();
		ListAdapter rows = screen.listView.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			TextView text = rows.getView(i, null, screen.listView).findViewById(R.id.detailcontent_comment_content);
			if (text != null) texts.add(text.getText().toString());
		}
		return texts;
	}

	@Test
	public void listsTheArticlesCommentsAndACommentWrittenInTheComposerShowsOnReturn() throws Exception {
		StubServer server = TestSupport.server();
		int userId = TestSupport.userId();
		// The composer redirects to the profile screen instead of sending when the nickname is
		// null, as ReaderTest checks, so a nickname is set first.
		AppConfig.nickname = "读者";
		Intent intent = new Intent().putExtra("title", "桃园结义").putExtra("kConId", 1);
		ContentCommentActivity screen = Robolectric.buildActivity(ContentCommentActivity.class, intent).setup().get();
		assertEquals("桃园结义", ((TextView) screen.findViewById(R.id.contentcomment_title)).getText().toString());
		TestSupport.waitFor("the article's comments", () -> shown(screen).equals(List.of("三国从这里开始，百看不厌。", "不求同年同月同日生，但求同年同月同日死。")));

		screen.findViewById(R.id.comment_top).performClick();
		DetailContentCommentLastActivity composer = TestSupport.follow(screen, DetailContentCommentLastActivity.class);
		((EditText) composer.findViewById(R.id.lastactivity_user_comment_content)).setText("兄弟情义，千古传颂");
		composer.findViewById(R.id.lastactivity_send_txt).performClick();
		TestSupport.waitFor("the composer closes", composer::isFinishing);
		JSONObject stored = server.store.find("comments", "userComText", "兄弟情义，千古传颂");
		assertEquals(1, stored.getInt("kConId"));
		assertEquals(userId, stored.getInt("userId"));

		ShadowActivity written = Shadows.shadowOf(composer);
		// The finished composer's result is not delivered automatically here, so its result code
		// and intent are handed to the list screen by hand. The screen must then show three
		// comments, with the new one first.
		Shadows.shadowOf(screen).receiveResult(new Intent("com.obvetro.wewise.DetailContentCommentLastActivity"), written.getResultCode(), written.getResultIntent());
		TestSupport.waitFor("the new comment on top", () -> shown(screen).size() == 3 && shown(screen).get(0).equals("兄弟情义，千古传颂"));
	}

	@Test
	public void aRowThatHidItsMissingAvatarShowsTheNextCommentsAvatar() throws Exception {
		// Blanks the avatar URL of user 3, whose comment is row 0, so that row hides its avatar.
		TestSupport.server().store.find("users", "userId", 3).put("userImgUrl", "");
		TestSupport.userId();
		ContentCommentActivity screen = Robolectric.buildActivity(ContentCommentActivity.class, new Intent().putExtra("kConId", 1)).setup().get();
		TestSupport.waitFor("the article's comments", () -> shown(screen).size() == 2);
		ListAdapter rows = screen.adapter;
		// Row 0 is built fresh and then passed as the convertView for row 1. The check therefore
		// proves the adapter sets the avatar back to VISIBLE when it reuses a view whose avatar
		// was hidden.
		View recycled = rows.getView(0, null, screen.listView);
		assertEquals(View.GONE, recycled.findViewById(R.id.user_img).getVisibility());
		assertEquals(View.VISIBLE, rows.getView(1, recycled, screen.listView).findViewById(R.id.user_img).getVisibility());
	}
}
