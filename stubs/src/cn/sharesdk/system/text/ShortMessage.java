package cn.sharesdk.system.text;

/** Stands in for ShareSDK's text message platform: its name, which ShareSDK.getPlatform and OnekeyShare take. */
public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
