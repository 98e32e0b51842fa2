package cn.sharesdk.wechat.friends;

/** Stands in for ShareSDK's WeChat friends platform: its name, which ShareSDK.getPlatform and OnekeyShare take. */
public class Wechat {
	public static final String NAME = "Wechat";
}
