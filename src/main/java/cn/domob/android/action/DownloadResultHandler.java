/*
 * Turns download results from ImageDownloader's listeners into system notifications that show the
 * file path, handled on the looper given at construction. The message's what code picks the case.
 * Codes 0 and 2 are pictures, which are also passed to Crypto.scanMedia, while 1 and 3 are other
 * resources. Codes 0 and 1 mean a fresh download, and 2 and 3 mean the file already existed.
 */
package cn.domob.android.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.domob.android.util.Crypto;
import cn.domob.android.util.NotificationUtils;

import java.io.File;

/**
 * 结果回调
 */
class DownloadResultHandler extends Handler
{
	final ImageDownloader owner;
	
	DownloadResultHandler(ImageDownloader dl,Looper loop)
	{
		super(loop);
		owner = dl;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// msg.obj is expected to be the saved File, and any what value outside 0 to 3 is ignored.
		File imgFile = (File)msg.obj;
		
		switch(msg.what)
		{
		case 0:
			// 下载完成,图片处理
			Crypto.scanMedia(imgFile.getAbsolutePath(),
					owner.context);
			NotificationUtils.show(owner.context, "图片已保存，请查看系统相册", 
					"存储路径：" + imgFile.getAbsolutePath() + "！");
			break;
		case 1:
			// 下载完成,资源处理
			NotificationUtils.show(owner.context, "下载完成", 
					"存储路径：" + imgFile.getAbsolutePath() + "！");
			break;
		case 2:
			// 文件已存在,图片处理
			Crypto.scanMedia(imgFile.getAbsolutePath(),
							owner.context);
			NotificationUtils.show(owner.context, "图片已存在，请查看系统相册", 
					"存储路径：" + imgFile.getAbsolutePath() + "！");
			break;
		case 3:
			// 文件已存在,资源处理
			NotificationUtils.show(owner.context, "资源已存在", 
					"存储路径：" + imgFile.getAbsolutePath() + "！");
			break;
		}
	}

}
