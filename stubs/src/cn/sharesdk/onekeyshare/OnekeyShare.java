package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for ShareSDK's one-key share panel. There is no panel to pick from: show() shares to the
 * first platform of PLATFORMS that is not hidden, and the callback gets that platform's completion with
 * the shared fields as its result.
 */
public class OnekeyShare {
	private static final String[] PLATFORMS = { SinaWeibo.NAME, QZone.NAME, QQ.NAME, Wechat.NAME,
			WechatFavorite.NAME, ShortMessage.NAME };

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private final List<String> hidden = new ArrayList<String>();
	private PlatformActionListener callback;

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * The icon and title only join the shared fields handed to the callback. No notification is
	 * shown, unlike ShareSDK's OnekeyShare, which shows one while it shares.
	 */
	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void show(Context context) {
		for (String name : PLATFORMS) {
			if (!hidden.contains(name)) {
				Platform platform = ShareSDK.getPlatform(context, name);
				platform.setPlatformActionListener(callback);
				platform.share(new HashMap<String, Object>(params));
				return;
			}
		}
	}
}
