package cn.sharesdk.tencent.qzone;

/** Stands in for ShareSDK's QQ Zone platform: its name, which ShareSDK.getPlatform and OnekeyShare take. */
public class QZone {
	public static final String NAME = "QZone";
}
