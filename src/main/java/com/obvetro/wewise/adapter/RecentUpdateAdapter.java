/*
 * Binds DetailContent items to a list with two row layouts: pinned items use an image layout and
 * the others a text layout. getItemViewType picks the type, and getView inflates or recycles the
 * matching holder before filling in colors, texts and a remotely loaded image. Every row container
 * routes clicks to this adapter's onClick, which opens the detail screen with the clicked item's
 * id and the whole list. Row colors are recomputed from the night-mode preference on each bind and
 * written into shared AppConfig fields.
 */
package com.obvetro.wewise.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentUpdateAdapter extends BaseAdapter implements View.OnClickListener{
	private Activity activity;
	private List items = new ArrayList();
	
	public RecentUpdateAdapter(Activity activity, List items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// Returns 0 for pinned items and 1 otherwise. These two values must match
		// getViewTypeCount, so the list recycles a row only into a row of the same type and the
		// getTag casts below get the matching holder.
		return ((DetailContent) items.get(position)).isPinned() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ImageItemHolder holder1 = null;
		TextItemHolder holder2 = null;
		int type = getItemViewType(position);
		// A fresh row inflates the layout for its type, looks up its child views once and stores
		// them as the tag. A recycled row gets its holder back from that tag.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder1 = new ImageItemHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.recentupdate_childer_recommedimg_layout, null);
				holder1.header = convertView.findViewById(R.id.lvhead);
				holder1.dateView = (TextView) convertView.findViewById(R.id.rencent_date_txt);
				holder1.container = convertView.findViewById(R.id.update_ll);
				holder1.titleZhView = (TextView) convertView.findViewById(R.id.update_zh_txt);
				holder1.titleUsView = (TextView) convertView.findViewById(R.id.update_us_txt);
				holder1.imageView = (ImageView) convertView.findViewById(R.id.rencent_url_img);
				convertView.setTag(holder1);
				break;
			case 1:
				holder2 = new TextItemHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.recentupdate_childer_txt_btn_layout, null);
				holder2.header = convertView.findViewById(R.id.lvhead);
				holder2.dateView = (TextView)convertView.findViewById(R.id.rencent_date_txt);
				holder2.container = convertView.findViewById(R.id.update_ll);
				holder2.contentView = (TextView)convertView.findViewById(R.id.rencentcontent_txt);
				holder2.titleView = (TextView)convertView.findViewById(R.id.rencentcontent_title_txt);
				holder2.imageView = (ImageView)convertView.findViewById(R.id.rencent_url_img);
				convertView.setTag(holder2);
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder1 = (ImageItemHolder) convertView.getTag();
				break;
			case 1:
				holder2 = (TextItemHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 0:
			// The colors go into static AppConfig fields, so any other code reading them sees the
			// values from the row bound most recently.
			AppConfig.textColorDay = AppConfig.prefs.getBoolean("isNightMode", false)?-1728053248:-1;
			AppConfig.overlayColor = AppConfig.prefs.getBoolean("isNightMode", false)?-1711276033:-1728053248;
			
			holder1.container.setBackgroundColor(AppConfig.textColorDay);
			holder1.dateView.setTextColor(AppConfig.overlayColor);
			// The word count is stored as the container tag and read back in onClick as the conId
			// extra.
			holder1.container.setTag(((DetailContent)items.get(position)).getWordCount());
			holder1.container.setOnClickListener(this);
			// The placeholder is set first so a recycled row does not show the previous item's
			// picture while the new one loads.
			holder1.imageView.setImageResource(R.drawable.hello);
			// The image address is a fixed service base followed by the item's audioUrl.
			String audioUrl1 = "http://203.0.113.25:8080/wewise-service/" + ((DetailContent) items.get(position)).getAudioUrl();
			ImageLoader.getInstance().displayImage(audioUrl1, holder1.imageView, ImageUtils.roundDisplayOptions());
			// The date line appears only for liked items, and then it shows the remark.
			if(((DetailContent)items.get(position)).isLiked()){
				holder1.dateView.setVisibility(View.VISIBLE);
				holder1.dateView.setText(((DetailContent) items.get(position)).getRemark());
			}else{
				holder1.dateView.setVisibility(View.GONE);
			}
			holder1.dateView.setText(((DetailContent) items.get(position)).getRemark());
			holder1.titleZhView.setText(((DetailContent) items.get(position)).getKConTitle());
			holder1.titleUsView.setText(((DetailContent) items.get(position)).getContent());
			break;
		case 1:
			AppConfig.textColorDay = AppConfig.prefs.getBoolean("isNightMode", false)?-1728053248:-1;
			// In night mode the title color is fixed; in day mode it comes from the whole_bg
			// preference, with a default when the preference is unset.
			AppConfig.accentColor = AppConfig.prefs.getBoolean("isNightMode", false)?-1:AppConfig
					.prefs.getInt("whole_bg", -36352);
			AppConfig.overlayColor = AppConfig.prefs.getBoolean("isNightMode", false)?-1711276033:-1728053248;
			holder2.container.setBackgroundColor(AppConfig.textColorDay);
			holder2.titleView.setTextColor(AppConfig.accentColor);
			holder2.contentView.setTextColor(AppConfig.overlayColor);
			holder2.dateView.setTextColor(AppConfig.overlayColor);
			holder2.container.setTag(((DetailContent)items.get(position)).getWordCount());
			holder2.container.setOnClickListener(this);
			// Concatenating with an empty string turns a null title into the text "null" instead
			// of passing null.
			holder2.titleView.setText(((DetailContent) items.get(position)).getKConTitle()+"");
			holder2.contentView.setText(((DetailContent)items.get(position)).getCoverUrl()+"");
			holder2.imageView.setImageResource(R.drawable.hello);
			String audioUrl2 = "http://203.0.113.25:8080/wewise-service/" + ((DetailContent) items.get(position)).getAudioUrl();
			ImageLoader.getInstance().displayImage(audioUrl2, holder2.imageView,ImageUtils.roundDisplayOptions());
			if(((DetailContent)items.get(position)).isLiked()){
				holder2.dateView.setVisibility(View.VISIBLE);
				holder2.dateView.setText(((DetailContent) items.get(position)).getRemark());
			}else{
				holder2.dateView.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}
	private static class TextItemHolder{
		View header,container;
		TextView dateView;
		TextView titleView;
		TextView contentView;
		ImageView imageView;
	}
	private static class ImageItemHolder{
		View header,container;
		TextView dateView;
		TextView titleZhView;
		TextView titleUsView;
		ImageView imageView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update_ll:
			// Starts the detail screen through an implicit action string; from this list
			// isShowCountTime is always true.
			Intent intent = new Intent("com.obvetro.wewise.DetailContentActivity");
			intent.putExtra("conId", (Integer)view.getTag());
			intent.putExtra("title", "最新更新");
			// The whole list is passed as data, so the detail screen receives every item, not only
			// the clicked one. The cast requires the list's runtime class to be Serializable.
			intent.putExtra("data", (Serializable) items);
			intent.putExtra("isShowCountTime", true);
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
