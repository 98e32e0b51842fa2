package cn.sharesdk.wechat.utils;

/** Stands in for WeChat's app-extend message content: the app's own extInfo text. */
public class WXAppExtendObject {
	public String extInfo;
}
