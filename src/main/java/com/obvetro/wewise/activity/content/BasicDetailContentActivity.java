/*
 * Base for detail-content screens: it holds the DetailContent being shown, starts ShareSDK when
 * listeners are bound and receives share callbacks as a PostActionListener. Cancel and completion
 * post empty messages 1 and 0 to a ShareHandler bound to this activity, while errors run a
 * ShareErrorRunnable on the UI thread. The context menu copies the adapter's last copied text to
 * the clipboard, or copies a file from the image loader's disk cache into the public Pictures
 * directory. queryUserComments posts a JSON query and returns the raw response string.
 */
package com.obvetro.wewise.activity.content;

import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MenuItem;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.content.DetailContentAdapter;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.config.share.PostActionListener;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicDetailContentActivity extends BasicActivity implements PostActionListener
{
    /**
     * Stays null until setContent is called; while it is null the save menu item does nothing.
     */
    protected DetailContent content;

    @Override
    protected void bindListeners()
    {
        // ShareSDK must be set up with this context before any share runs, so a subclass that
        // overrides bindListeners has to call super.
        ShareSDK.initSDK(this);
    }

    /**
     * Built during construction, so it already exists when any share callback arrives.
     */
    protected Handler handler = new ShareHandler(this);

    protected void setContent(DetailContent content)
    {
        this.content = content;
    }

    /**
     * 将缓存中的图片保存到图片目录
     * 
     * @param url
     */
    protected void saveImage(String url)
    {
        // A null url returns at once and shows no toast.
        if (url != null)
        {

            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The name has a resolution of one second, so two saves in the same second target
                // the same file and FileUtils.copyFile overwrites the earlier copy.
                String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                File file = new File(appDir, fileName);
                // 从缓存中得到图片
                File localFile = ImageLoader.getInstance().getDiskCache().get(url);
                // Only a cached file with content is copied; a missing or zero-length cache entry
                // shows the failure toast and writes nothing.
                if (localFile != null && localFile.length() > 0)
                {
                    try
                    {
                        org.apache.commons.io.FileUtils.copyFile(localFile, file);
                        // On success the toast shows the full destination path.
                        showToast(file.getPath());
                    }
                    catch (IOException e)
                    {
                        showToast("保存失败");
                        e.printStackTrace();
                    }
                }
                else
                {
                    showToast("保存失败");
                }

            }
            else
            {
                showToast("sd卡不可用");

            }

        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Items are matched by literal id values, so these must equal the ids used when the menu
        // entries are added.
        switch (item.getItemId())
        {
        case 273:
            // 复制内容到剪切版
            MyApplication.copyToClipboard(DetailContentAdapter.lastCopiedText, this);
            showToast("已复制到剪切板");
            break;
        case 2730:
            if (content != null && content.getAudioUrl() != null)
            {
                // The audio path is appended to a fixed service base, so it must be relative;
                // saveImage then looks up that full url in the disk cache.
                String url = "http://203.0.113.10:8080/app-service/" + content.getAudioUrl();
                saveImage(url);
            }
            break;
        default:
            break;
        }
        // Reached for every item, so the base class still sees and decides on the selection.
        return super.onContextItemSelected(item);
    }

    /**
     * Sends dragType, userComId and conId as JSON; the caller gets the response only after
     * HttpHelper.post returns.
     */
    public String queryUserComments(int dragType, int detailContentId, int userComId) throws JSONException
    {
        JSONObject object = new JSONObject();
        object.put("dragType", dragType);
        object.put("userComId", userComId);
        object.put("conId", detailContentId);
        String url = "http://203.0.113.10:8080/wewise-service/api/UserComment_queryUserComByKConId.do";
        String response = HttpHelper.post(object.toString(), url, "usercomment");
        return response;
    }

    @Override
    public void onBackPressed()
    {
        // The result code is set before super so the caller receives it when the activity
        // finishes.
        setResult(2);
        super.onBackPressed();
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2)
    {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t)
    {
        // Unlike cancel and completion, errors go through a runnable so the Throwable itself
        // reaches the UI code.
        runOnUiThread(new ShareErrorRunnable(this, t));

    }

}
