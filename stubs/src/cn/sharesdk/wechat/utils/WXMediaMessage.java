package cn.sharesdk.wechat.utils;

/** Stands in for the WeChat message that WechatHandlerActivity hands on; mediaObject is what it carries. */
public class WXMediaMessage {
	public Object mediaObject;
}
