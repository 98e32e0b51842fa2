/*
 * Starts downloads described by a URI query (url, name, rt) through AdManager. Pictures (rt "0")
 * are saved under the external Pictures directory and other resources under Resource. Each
 * accepted request gets a DownloadListener with a new task id, which drives a progress
 * notification under that id through onStart, onProgress and then onComplete or onError. Finished
 * or already existing files go as messages to a DownloadResultHandler on the main looper, so the
 * final notifications and media scans run on the main thread.
 */
package cn.domob.android.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.domob.android.net.AdManager;
import cn.domob.android.net.DownloadCallback;
import cn.domob.android.net.DownloadError;
import cn.domob.android.util.Crypto;
import cn.domob.android.util.HashUtils;
import cn.domob.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ImageDownloader {

  /**
   * 图片存放目录
   */
  public final static String picturesDir = Environment.getExternalStorageDirectory()
      .getAbsolutePath() + "/Pictures";

  /**
   * 资源存放目录
   */
  public static final String resourceDir = Environment.getExternalStorageDirectory()
      .getAbsolutePath() + "/Resource";

  private Logger logger = new Logger(ImageDownloader.class.getSimpleName());

  /**
   * Each accepted download takes the current value as its task id and increments it. The id also
   * serves as its notification id.
   */
  private int taskCounter = 0;

  /**
   * Created lazily by the first start notification; until then, updates and cancels are skipped.
   */
  private NotificationManager notiMgr;

  Context context;

  private Handler mHandler = new DownloadResultHandler(this, Looper.getMainLooper());

  public ImageDownloader(Context context) {
    this.context = context;
  }

  /**
   * 开始下载
   * 
   * @param uri 下载请求地址
   * @return 是否成功开始下载
   */
  public boolean startDownload(Uri uri) {
    boolean isDownloading = false;
    if (uri != null) {
      // The url parameter is required, while name and rt are optional.
      HashMap<String, String> params = Crypto.parseQuery(uri.getEncodedQuery());
      String fetchUrl = params.get("url");
      if (TextUtils.isEmpty(fetchUrl)) {
        logger.error("fetchUrl is null");
      } else {
        String resourceName = params.get("name");
        String resourceType = params.get("rt");
        String filepath;
        // 根据资源类型选择存放目录
        if ("0".equalsIgnoreCase(resourceType)) {
          filepath = picturesDir;
          if (TextUtils.isEmpty(resourceName)) {
            resourceName = HashUtils.hash(fetchUrl) + ".jpg";
          }
        } else {
          filepath = resourceDir;
        }
        // A null name skips the check. A name resolving outside the chosen directory is rejected,
        // so the method returns false.
        if (resourceName != null && !isInsideDirectory(filepath, resourceName)) {
          logger.error("invalid resource name: " + resourceName);
        } else {
          // 发起下载请求并注册下载结果响应事件
          AdManager.getInstance().download(context, fetchUrl, filepath, resourceName, false, null,
              resourceType,
              new DownloadListener(taskCounter++, resourceName, resourceType));
          isDownloading = true;
        }
      }
    }
    return isDownloading;
  }

  /**
   * Canonical paths resolve "..". For dir /sdcard/Pictures, "a.jpg" resolves to
   * /sdcard/Pictures/a.jpg and passes, but "../a.jpg" resolves to /sdcard/a.jpg and fails. The
   * added separator also rejects siblings such as /sdcard/Pictures2, and a resolution error counts
   * as outside.
   */
  private static boolean isInsideDirectory(String dir, String name) {
    try {
      String base = new File(dir).getCanonicalPath();
      String target = new File(dir, name).getCanonicalPath();
      return target.startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * 当前下载百分比,通知栏提示下载进度
   * 
   * @param completedSize 已下载大小
   * @param totalSize 总大小
   * @return 百分比字符串
   */
  public String formatProgress(long completedSize, long totalSize) {
    // For example, 512 of 2048 gives "25%", and a completed size at or past the total gives
    // "100%". A zero or negative size on either side gives "0%". The fraction is truncated, so 999
    // of 1000 shows "99%".
    long percent = 0;
    if (completedSize > 0 && totalSize > 0) {
      if (completedSize >= totalSize) {
        percent = 100;
      } else {
        percent = (int) ((completedSize / (double) totalSize) * 100);
      }
    }
    return percent + "%";
  }

  private Notification showStartNotification(int notiId, String resourceName) {
    Notification notification = new Notification();
    notification.icon = android.R.drawable.stat_sys_download;
    notification.tickerText = resourceName + "开始下载";
    notification.setLatestEventInfo(context, resourceName + "正在下载，请稍候...", "", null);
    if (notiMgr == null) {
      notiMgr = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
    }
    notiMgr.notify(notiId, notification);
    return notification;
  }

  private void updateNotification(Notification notification, int notiId, String resourceName,
      String progress) {
    // Does nothing until a start notification has been shown.
    if (notiMgr != null && notification != null) {
      notification.setLatestEventInfo(context, resourceName + "正在下载", "已下载" + progress, null);
      notiMgr.notify(notiId, notification);
    }
  }

  private class DownloadListener implements DownloadCallback {

    int taskId;

    String fileName;

    String fileType;

    Notification notification;

    public DownloadListener(int taskId, String fileName, String fileType) {
      this.taskId = taskId;
      this.fileName = fileName;
      this.fileType = fileType;
    }

    @Override
    public void onComplete(String url, String path, String mimeType, File file) {
      if (notiMgr != null) {
        notiMgr.cancel(taskId);
      }
      // Only a regular file is reported: what 0 marks a picture and 1 any other resource.
      if (file.isFile()) {
        Message msg = mHandler.obtainMessage();
        msg.obj = file;
        if ("0".equalsIgnoreCase(fileType)) {
          // 下载完成,图片处理
          msg.what = 0;
        } else {
          // 下载完成,资源处理
          msg.what = 1;
        }
        mHandler.sendMessage(msg);
      }
    }

    @Override
    public void onStart(String url, String path) {
      notification = showStartNotification(taskId, fileName);
    }

    @Override
    public void onProgress(long completedSize, long totalSize) {
      updateNotification(notification, taskId, fileName, formatProgress(completedSize, totalSize));
    }

    @Override
    public void onError(DownloadError error) {
      logger.error("action fetch error :" + error.getMessage());
      if (notiMgr != null) {
        notiMgr.cancel(taskId);
      }
      DownloadError.ErrorCode errorCode = error.getErrorCode();
      // Only an already existing file is reported, with what 2 for pictures and 3 otherwise. Every
      // other error just logs and clears the notification.
      if (DownloadError.ErrorCode.DOWNLOADFILE_EXISTING == errorCode) {
        File file = error.getFile();
        if (file.isFile()) {
          Message msg = mHandler.obtainMessage();
          msg.obj = file;
          if ("0".equalsIgnoreCase(fileType)) {
            // 文件已存在,图片处理
            msg.what = 2;
          } else {
            // 文件已存在,资源处理
            msg.what = 3;
          }
          mHandler.sendMessage(msg);
        }
      }
    }

  }

}
