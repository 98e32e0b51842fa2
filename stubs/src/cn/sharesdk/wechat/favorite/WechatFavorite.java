package cn.sharesdk.wechat.favorite;

/** Stands in for ShareSDK's WeChat favourites platform: its name, which ShareSDK.getPlatform and OnekeyShare take. */
public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
