package cn.sharesdk.tencent.qq;

/** Stands in for ShareSDK's QQ platform: its name, which ShareSDK.getPlatform and OnekeyShare take. */
public class QQ {
	public static final String NAME = "QQ";
}
