/*
 * Starts WXEntryActivity through an explicit intent, as WeChat would, and checks that the activity
 * is exported and shows the intent's extInfo extra as a toast.
 */
package com.obvetro.wewise.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void aWeChatAppExtendMessageShowsItsExtInfo() throws Exception {
		TestSupport.userId();
		Intent fromWeChat = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
		// Only an exported activity can be started by another app such as WeChat.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromWeChat, 0).activityInfo.exported);
		// setup() runs the activity from create through resume, so the toast must already be shown
		// when it returns.
		Robolectric.buildActivity(WXEntryActivity.class, fromWeChat.putExtra("extInfo", "来自微信的分享")).setup();
		assertEquals("来自微信的分享", ShadowToast.getTextOfLatestToast());
	}
}
