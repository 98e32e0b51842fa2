package cn.sharesdk.sina.weibo;

/** Stands in for ShareSDK's Sina Weibo platform: its name, which ShareSDK.getPlatform and OnekeyShare take. */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
