/*
 * Downloads an update APK on a background thread to wewise.apk at the root of external storage,
 * then starts the installer with it. Progress goes to the fragment's handler: message 17 carries a
 * percentage after each chunk, and 2730 is sent once the transfer ends. On any exception, the
 * error is reported to StatService and the handler receives 2730 followed by 3.
 */
package com.obvetro.wewise.category;

import android.os.Environment;
import android.os.Message;

import com.obvetro.wewise.util.MyApplication;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.SystemDefaultHttpClient;

class ApkDownloadThread extends Thread {

    final FirstFragment fragment;
    private final String apkUrl;

    ApkDownloadThread(FirstFragment fragment, String apkUrl) {
        this.fragment = fragment;
        this.apkUrl = apkUrl;
    }

    @Override
    public void run() {
        HttpClient client = new SystemDefaultHttpClient();
        HttpGet get = new HttpGet(apkUrl);
        HttpResponse response;
        try {
            response = client.execute(get);
            // Any status other than 200 becomes an IOException, so the catch block closes the
            // dialog and shows the error toast instead of saving the response body.
            if (response.getStatusLine().getStatusCode() != 200) throw new IOException(response.getStatusLine().toString());
            HttpEntity entity = response.getEntity();
            // This is the total size from the response, and it is the divisor for the percentage
            // below.
            long length = entity.getContentLength();
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            if (is != null) {

                File file = new File(Environment.getExternalStorageDirectory(),
                    "wewise.apk");

                fileOutputStream = new FileOutputStream(file);

                byte[] buf = new byte[1024];
                int ch = -1;

                int progress = 0;

                // 边写入文件边通知下载进度（百分比）
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    progress += ch;
                    Message message = fragment.handler.obtainMessage();
                    // Gives the percentage of bytes received so far: for example, 512000 of
                    // 2048000 bytes gives 25.0, which rounds to 25. The value is boxed as an
                    // Integer because UiHandler casts obj back to Integer.
                    message.obj = (int) Math.round((progress * 1.0 / length * 100));
                    message.what = 17;
                    fragment.handler.sendMessage(message);
                }

            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            // Message 2730 dismisses the progress dialog before the installer is launched.
            fragment.handler.sendEmptyMessage(2730);
            // Rebuilds the same path that the file was written to above.
            String path = new File(Environment.getExternalStorageDirectory(),
                "wewise.apk").getPath();
            MyApplication.installApk(fragment.activity, path);
        } catch (Exception e) {
            StatService.reportException(fragment.activity, e);
            fragment.handler.sendEmptyMessage(2730);
            fragment.handler.sendEmptyMessage(3);
        }

    }

}
