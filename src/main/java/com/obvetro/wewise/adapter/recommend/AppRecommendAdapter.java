/*
 * Lists recommended apps from AdvertInfo items, showing an optional tag, icon, title, brief and a
 * download button whose icon follows each item's loaded or downloading flag. The adapter is the
 * click listener for its rows; a tap on the download button reads the row position from the
 * button's tag, switches it to the loading icon and calls downloadApp. downloadApp either installs
 * an APK already on external storage or marks the item downloading, starts LoadingService and
 * hands the app's name, package and URL to ApplicationRecommendActivity.resultCallback. Night-mode
 * colors are written into AppConfig's static fields on each bind.
 */
package com.obvetro.wewise.adapter.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.more.ApplicationRecommendActivity;
import com.obvetro.wewise.adapter.BaseListAdapter;
import com.obvetro.wewise.config.AdvertInfo;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.service.LoadingService;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//应用推荐的适配器
public class AppRecommendAdapter extends BaseListAdapter implements
        View.OnClickListener {
    private List items;
    private Context hostContext;
    /**
     * Row of the last download tap, taken from the button's plain tag.
     */
    private int clickedPosition;

    public AppRecommendAdapter(Context context, List items) {
        super(context);
        this.items = items;
        this.hostContext = context;
        // The handler is static, so each new adapter replaces the one set by the previous
        // instance.
        handler = new DownloadHandler(this, hostContext);

    }

    @Override
    public int getCount() {
        // items must be non-null; getItem returns null, so rows read items directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder holder = null;

        if (convertView == null) {
            Log.d("LOG", position + "appRecommend");
            holder = new AppViewHolder();
            convertView = LayoutInflater.from(hostContext).inflate(
                    R.layout.more_appcommend_listview_item_layout, null);
            holder.container = convertView.findViewById(R.id.demo_add_ll);
            holder.logo = (ImageView) convertView
                    .findViewById(R.id.more_appcommend_logo);
            holder.title = (TextView) convertView
                    .findViewById(R.id.more_appcomment_apptitle);

            holder.detail = (TextView) convertView
                    .findViewById(R.id.more_appcomment_detailinfo);
            holder.loadText = (TextView) convertView
                    .findViewById(R.id.more_appcomment_load_txt);
            holder.loadButton = (ImageButton) convertView

                    .findViewById(R.id.more_appcommend_load);
            holder.tag = (TextView) convertView
                    .findViewById(R.id.more_appcomment_apptag);
            convertView.setTag(holder);

        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        AdvertInfo advertInfo = (AdvertInfo) items.get(position);

        // The tag label shows only for a non-null, non-empty title tag; it is made visible again
        // explicitly because rows are reused.
        if (advertInfo.getTitletag() == null || "".equals(advertInfo.getTitletag())) {
            holder.tag.setVisibility(View.GONE);
        } else {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(new StringBuilder().append(advertInfo.getTitletag())
                    .toString());

        }

        ImageLoader.getInstance().displayImage(advertInfo.getIconUrl() + "", holder.logo);

        holder.title.setText(new StringBuilder().append(advertInfo.getTitle())
                .toString());
        holder.detail.setText(new StringBuilder().append(advertInfo.getBrief())
                .toString());

        // Loaded takes precedence over downloading; the downloading state changes only the icon
        // and leaves the label text as it was.
        if (advertInfo.isLoaded()) {
            holder.loadButton.setImageResource(R.drawable.more_app_loadalread);
            holder.loadText.setText("已下载");

        } else if (advertInfo.isDownloading()) {
            holder.loadButton.setImageResource(R.drawable.more_app_loading);

        } else {
            holder.loadButton.setImageResource(R.drawable.more_app_load);
            holder.loadText.setText("下载");
        }

        holder.loadButton.setTag(R.id.p, advertInfo.getTitle());
        // The plain tag carries the position for onClick; the title goes under a keyed tag so the
        // two don't overwrite each other.
        holder.loadButton.setTag(position);
        holder.loadButton.setOnClickListener(this);
        holder.container.setTag(R.id.d, position);
        holder.container.setTag(R.id.p, advertInfo.getTitle());

        holder.container.setOnClickListener(this);

        nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
        // Each bind rewrites the shared AppConfig color fields from the current preference before
        // applying them to this row.
        AppConfig.backgroundColor = nightMode ? 0x99000000 : 0xFFFFFFFF;
        AppConfig.textColor = nightMode ? 0x99FFFFFF : 0x99000000;
        holder.container.setBackgroundColor(AppConfig.backgroundColor);

        holder.title.setTextColor(AppConfig.textColor);
        holder.detail.setTextColor(AppConfig.textColor);

        return convertView;
    }

    private static class AppViewHolder {
        View container;
        ImageView logo;
        TextView title;
        TextView detail;
        ImageButton loadButton;
        TextView tag;
        TextView loadText;

    }

    private static Handler handler;

    @Override
    public void onClick(View v) {
      String url;
      String appName;
        
        switch (v.getId()) {
        
            case R.id.more_appcommend_load:
        
                clickedPosition = (Integer) v.getTag();
        
                url = ((AdvertInfo) items.get(clickedPosition)).getApkUrl();
        
                ImageButton imageButton = (ImageButton) v;
        
                // 检测已下载
                Drawable drawable1 = imageButton.getDrawable();
        
                Drawable drawable2 = hostContext.getResources().getDrawable(
                        
                        R.drawable.more_app_loadalread);
        
                // Drawables loaded from the same resource share a ConstantState, so this detects a
                // button that getView set to the downloaded icon; such taps only show a toast.
                if (drawable1.getConstantState().equals(
        
                        drawable2.getConstantState())) {
        
                    ToastUtil.show(hostContext, "此应用已安装");
        
                    break;
        
                }
        
                // The icon switches to loading before downloadApp runs, including when that call
                // installs an existing file or returns early.
                imageButton.setImageResource(R.drawable.more_app_loading);
        
                AdvertInfo advertInfo = (AdvertInfo) items.get(clickedPosition);
        
                String packName = advertInfo.getPackName();
        
                downloadApp(url, packName, appName = advertInfo.getTitle(),
        
                        clickedPosition);
        
                break;
        
        }

    }

    private void downloadApp(String url, String packName, String appName, int position) {
        // Example: title Reader and package pkg.reader give Reader[pkg.reader].apk at the root of
        // external storage.
        File apkFile = new File(Environment.getExternalStorageDirectory() + "/"
                + appName + "[" + packName + "].apk");

        // A name whose canonical path leaves the storage root, such as one containing ../, makes
        // the method return with no download or install.
        if (!isInsideDirectory(Environment.getExternalStorageDirectory(), apkFile)) {
            return;
        }

        // Only a file that exists and has nonzero length counts as downloaded; an empty file goes
        // to the download branch.
        if (apkFile.exists() && apkFile.length() > 0) {
            ToastUtil.show(hostContext, "此应用已下载");
            
            // The package and name go to GetBroadcast.register before the install starts.
            GetBroadcast.register(hostContext, packName, appName);

            
            MyApplication.installApk(hostContext, Environment.getExternalStorageDirectory()
                    + "/" + appName + "[" + packName + "].apk");
            
        } else {

            ((AdvertInfo) items.get(position)).setDownloading(true);
            // The item is flagged downloading so the next bind shows the loading icon, and the
            // activity's static activeCount is raised before LoadingService starts.
            ApplicationRecommendActivity.activeCount++;
            Intent intent = new Intent(hostContext, LoadingService.class);
            hostContext.startService(intent);

            // The map uses the keys appName, packName and url; with no resultCallback set, the map
            // is dropped.
            Map map = new HashMap();
            map.put("appName", appName);
            map.put("packName", packName);
            map.put("url", url);

            if (ApplicationRecommendActivity.resultCallback != null) {
                ApplicationRecommendActivity.resultCallback.onResult(map);
            }

        }

    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling such as /sdcard2 from matching the prefix
            // /sdcard.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
