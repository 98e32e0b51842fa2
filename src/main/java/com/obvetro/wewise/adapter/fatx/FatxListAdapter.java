/*
 * Binds a list of UserPost objects to ListView rows. Each row is inflated once, its child views
 * are cached in a holder stored as a view tag, and the row is re-themed and refilled on every
 * getView call. Taps on any row child come back to this adapter's single onClick, which reads the
 * position, post or paired view from tags set during binding. Day or night colours are read from
 * preferences on each bind and written into static AppConfig fields before being applied. A
 * load-more callback fires when binding reaches the row five before the last known count, and
 * onResult reports a broadcast result to the server.
 */
package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.httpkit.core.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AdvertInfo;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.DateUtil;
import com.obvetro.wewise.util.HttpUtils;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable row child and, once constructed, as the update
 * listener of the shared broadcast receiver.
 */
public abstract class FatxListAdapter extends ShareBaseAdapter implements View.OnClickListener, 
	GetBroadcast.UpdateListener{
	
	/**
	 * Caches one post row's child views; getView stores it on the row under the R.id.holder key so
	 * a recycled row skips the findViewById lookups.
	 */
	private static class PostViewHolder {
		LinearLayout rootLayout;
		
		View itemView;
		
		/**
		 * Always hidden during binding, even when a header view was passed to the constructor.
		 */
		View headerView;
		
		View convertView;
		
		/**
		 * Its visibility gates the item tap: onClick opens the detail screen only while this
		 * layout is visible, and audit states other than pass hide it.
		 */
		View contentLayout;
		
		View themeLayout;
		
		ImageView themeImageView;
		
		TextView themeTextView;
		
		ImageView avatarView;
		
		ImageView auditImageView;
		
		TextView dateView;
		
		ImageView contentImageView;
		
		TextView userNameView;
		
		TextView levelView;
		
		ImageButton praiseButton;
		
		ImageButton reportButton;
		
		ImageButton shareButton;
		
		TextView shareTextView;
		
		ImageButton commentButton;
		
		TextView praiseCountView;
		
		TextView commentCountView;
		
		TextView commentButtonText;
		
		TextView contentView;
		
		/**
		 * The three dividers are recoloured on every bind so a night-mode switch reaches recycled
		 * rows.
		 */
		View horizontalDivider;
		
		View verticalDivider1;
		
		View verticalDivider2;
		
		View verticalDivider3;
	}
	
	/**
	 * 广告holder对象
	 */
	static class ViewHolder{
		
		LinearLayout rootLayout;//根Layout
		
		ImageView headImageView;//头像
		
		ImageView nativeImageView;//图片
		
		TextView buttonView;//按钮
		
		TextView descView;//描述
		
		TextView loadCountView;
		
		TextView titleView;//广告标题
		
		LinearLayout starLayout;//星星控制
		
		/**
		 * Filled in order from starimg1 to starimg5 when an ad row is inflated.
		 */
		ImageView[] starViews = new ImageView[5];
	}
	
	/**
	 * Called from getView on the UI thread when the row at the load-more threshold is bound.
	 */
	public interface LoadMoreListener {
		
		public void onLoadMore();
	}
	
	/**
	 * 广告对象
	 */
	cn.domob.android.m.NativeAd adView;
	
	/**
	 * Maps a row position to a Boolean; a true entry makes getView skip starting a new native ad
	 * load for that position.
	 */
	Map adStates;
	
	private String userName;
	
	Activity hostActivity;
	
	private int userId;
	
	private List posts;
	
	/**
	 * True when the title equals the add_post string resource.
	 */
	private boolean isAddPost = false;
	
	private String title;
	
	private UserPost selectedPost;
	
	/**
	 * Position of the last share or report tap, read from the tapped view's tag.
	 */
	private int clickedPosition;
	
	private View headerView;
	
	private Intent intent;
	
	/**
	 * Snapshot of the list size behind the load-more threshold; only the constructors and
	 * notifyDataSetChanged refresh it, so changing posts without calling notifyDataSetChanged
	 * leaves the threshold stale.
	 */
	private int itemCount = 0;
	
	private DisplayImageOptions avatarOptions;
	
	Animation praiseAnimation;
	
	private com.httpkit.core.BitmapUtils imageLoader;
	
	/**
	 * Created only when a praise is added; an unpraise sends whatever handler the last addition
	 * created, which is null before the first addition.
	 */
	private Handler praiseHandler;
	private LoadMoreListener loadMoreListener;
	
	/**
	 * posts must be non-null because its size is read at once, and GetBroadcast.receiver must
	 * exist before construction because this adapter registers on it.
	 */
	public FatxListAdapter(List posts, Activity activity, String title) {
		super(activity);
		this.posts = posts;
		this.hostActivity = activity;
		this.title = title;
		avatarOptions = ImageUtils.roundDisplayOptions();
		imageLoader = ImageUtils.getImageLoader(hostActivity);
		praiseAnimation = AnimationUtils.loadAnimation(activity, R.anim.imgdian_up);
		adStates = new HashMap();
		if (title != null && title.equals(activity.getString(R.string.add_post)))
			isAddPost = true;
		
		GetBroadcast.receiver.setListener(this);
		itemCount = posts.size();
		
		// Pixel width of the default display, used to size content images.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	/**
	 * 构造
	 * @param posts
	 * @param activity
	 * @param title
	 * @param headerView
	 */
	public FatxListAdapter(List posts, Activity activity, String title,
			View headerView) {
		super(activity);
		this.posts = posts;
		this.hostActivity = activity;
		this.title = title;
		// The header view is stored, but every row's own header stays hidden.
		this.headerView = headerView;
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		itemCount = posts.size();
		
		avatarOptions = ImageUtils.roundDisplayOptions();
		imageLoader = ImageUtils.getImageLoader(hostActivity);
		praiseAnimation = AnimationUtils.loadAnimation(activity, R.anim.imgdian_up);
		adStates = new HashMap();
		if (title != null && title.equals(activity.getString(R.string.add_post)))
			isAddPost = true;
		
		GetBroadcast.receiver.setListener(this);
		
	}
	
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
	/**
	 * Example: with 20 items the threshold is 15, so binding row 15 asks for more; with five or
	 * fewer items, or a null list, it is 0 and binding the first row triggers it.
	 */
	private int getLoadMoreThreshold() {
		return posts == null || itemCount <= 5 ? 0 : itemCount - 5;
	}
	
	@Override
	public int getCount() {
		return posts == null ? 0 : posts.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Always null, so click handling reads posts directly by the position stored in view tags.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private int screenWidth;
	
	//广告类型
	private static final int TYPE_AD = 1;
	
	//帖子类型
	private static final int TYPE_POST = 0;
	
	/**
	 * Every position reports the post type, matching the single view type declared below, so
	 * recycled rows carry a PostViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return TYPE_POST;
	}
	
	@Override
	public int getViewTypeCount() {
		
		return 1;
	}
	
	/**
	 * Inflates or reuses the row, fires load-more at the threshold, then fills the row by type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder viewHolder = null;
		ViewHolder adHolder = null;
		int type = getItemViewType(position);
		// A new row is inflated and its holder built; a recycled row gets its holder back from the
		// tag set at that time.
		if (convertView == null) {
			int itemViewType = getItemViewType(position);
			if(itemViewType == TYPE_POST){//弹帖类型使用postViewHolder
				viewHolder = new PostViewHolder();
				convertView = hostActivity.getLayoutInflater().inflate(
						R.layout.fatxactivity_listview_item_layout, null);
				viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_listViewItem);
				viewHolder.itemView = convertView.findViewById(R.id.fatx_view);
				viewHolder.headerView = convertView.findViewById(R.id.lvhead);
				viewHolder.headerView.setVisibility(View.GONE);
				viewHolder.convertView = convertView
						.findViewById(R.id.fatx_converview);
				viewHolder.contentLayout = convertView.findViewById(R.id.fatx_ll);
				
				viewHolder.themeLayout = convertView
						.findViewById(R.id.fatx_theme_ll);
				viewHolder.themeImageView = (ImageView) convertView
						.findViewById(R.id.theme_imgurl);
				viewHolder.themeTextView = (TextView) convertView
						.findViewById(R.id.fatx_theme_txt);
				viewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.user_img);
				viewHolder.auditImageView = (ImageView) convertView
						.findViewById(R.id.aduitImg);
				viewHolder.dateView = (TextView) convertView
						.findViewById(R.id.fatxdate_txt);
				viewHolder.contentImageView = (ImageView) convertView
						.findViewById(R.id.fatx_img);
				viewHolder.userNameView = (TextView) convertView
						.findViewById(R.id.user_name);
				viewHolder.levelView = (TextView) convertView
						.findViewById(R.id.userlevel_txt);
				viewHolder.praiseButton = (ImageButton) convertView
						.findViewById(R.id.fatx_praise);
				viewHolder.reportButton = (ImageButton) convertView
						.findViewById(R.id.fatx_report);
				viewHolder.shareButton = (ImageButton) convertView
						.findViewById(R.id.fatx_userfatx_share);
				viewHolder.shareTextView = (TextView) convertView
						.findViewById(R.id.fatx_share_txt);
				viewHolder.commentButton = (ImageButton) convertView
						.findViewById(R.id.fatx_userfatx);
				viewHolder.praiseCountView = (TextView) convertView
						.findViewById(R.id.praisecount);
				viewHolder.commentCountView = (TextView) convertView
						.findViewById(R.id.commentcount);
				viewHolder.commentButtonText = (TextView) convertView
						.findViewById(R.id.detailcontent_comment_btntxt);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.fatx_content_txt);
				viewHolder.horizontalDivider = convertView
						.findViewById(R.id.horizontal_splitLine);
				viewHolder.verticalDivider1 = convertView
						.findViewById(R.id.vertical_splitLine1);
				viewHolder.verticalDivider2 = convertView
						.findViewById(R.id.vertical_splitLine2);
				viewHolder.verticalDivider3 = convertView
						.findViewById(R.id.vertical_splitLine3);
				// Replaces the fatx_converview lookup above, so the holder's convertView points at
				// the inflated root.
				viewHolder.convertView = convertView;
				// Keyed by a resource id, leaving the plain tag free.
				convertView.setTag(R.id.holder, viewHolder);
			}else if(itemViewType == TYPE_AD){//广告条目类型
				adHolder = new ViewHolder();
				convertView = hostActivity.getLayoutInflater().inflate(
						R.layout.adapter_fatx_ad_layout , null ,false);
				adHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_addListView);//整个广告布局
				adHolder.headImageView = (ImageView) convertView.findViewById(R.id.fatx_ad_headimg);//头像位
				adHolder.nativeImageView = (ImageView) convertView.findViewById(R.id.fatx_ad_native_img);//推荐位
				adHolder.buttonView = (TextView) convertView.findViewById(R.id.fatx_ad_nativebtn_txt);//按钮文字
				adHolder.descView = (TextView) convertView.findViewById(R.id.fatx_ad_nativedes_txt);//文字描述
				adHolder.loadCountView = (TextView) convertView.findViewById(R.id.fatx_ad_loadcount_txt);
				adHolder.titleView = (TextView) convertView.findViewById(R.id.fatx_ad_title_txt);//标题文字描述
				adHolder.starLayout = (LinearLayout) convertView.findViewById(R.id.fatx_ad_star_ll);//星星布局
				adHolder.starViews[0] = (ImageView) convertView.findViewById(R.id.starimg1);//star0
				adHolder.starViews[1] = (ImageView) convertView.findViewById(R.id.starimg2);//star1
				adHolder.starViews[2] = (ImageView) convertView.findViewById(R.id.starimg3);//star2
				adHolder.starViews[3] = (ImageView) convertView.findViewById(R.id.starimg4);//star3
				adHolder.starViews[4] = (ImageView) convertView.findViewById(R.id.starimg5);//star4
				
				
				// Ad holders use the plain tag, unlike post holders.
				convertView.setTag(adHolder);
			}
		} else if (type == TYPE_POST) {
			viewHolder = (PostViewHolder) convertView.getTag(R.id.holder);
		}else if (type == TYPE_AD) {
			adHolder = (ViewHolder) convertView.getTag();
		}
		// Checked on every bind, so scrolling back over the threshold row calls onLoadMore again.
		if (position == getLoadMoreThreshold()) {
			if (loadMoreListener != null)
				loadMoreListener.onLoadMore();
		}
		
		// Rebuilt on each bind: content images are cached on disk only, and the hello drawable
		// stands in for an empty URI or a failed load.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		DisplayImageOptions imageOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageForEmptyUri(R.drawable.hello)
				.showImageOnFail(R.drawable.hello).cacheInMemory(false).cacheOnDisk(true).build();
		
		// Same caching for avatars, drawn with rounded corners of radius 20.
		DisplayImageOptions roundOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageForEmptyUri(R.drawable.jpround)
				.showImageOnFail(R.drawable.jpround).cacheInMemory(false).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();
		boolean nightMode;
		if(type == TYPE_POST){//如果是弹帖
			// Read from preferences on every bind so a mode change shows on the next bind; the
			// results go into static AppConfig fields that other code also reads.
			nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
			AppConfig.backgroundColor = nightMode? 0x99000000 : 0xffffffff;
			// In day mode the name colour comes from the whole_bg preference.
			AppConfig.titleColor = nightMode ? 0xffffffff : AppConfig.prefs.getInt("whole_bg", 0xFFFF7200);
			AppConfig.levelBgRes = nightMode? R.drawable.tv_level_bg: R.drawable.tv_level_bg_day;
			AppConfig.levelTextColor = nightMode? 0xffffffff : 0xff000000;
			AppConfig.contentTextColor = nightMode? 0x99ffffff : 0x99000000;
			AppConfig.dividerColor = nightMode? 0x11ffffff : 0x11000000;
			AppConfig.verticalDividerColor = nightMode? 0x11ffffff : 0x11000000;
			AppConfig.praiseIconRes = nightMode? R.drawable.dianzan_night: R.drawable.dianzan;
			AppConfig.praiseCountColor = nightMode ? 0x99ffffff: 0x99000000;
			AppConfig.commentIconRes = nightMode ? R.drawable.comment_night: R.drawable.fatx_comment;
			AppConfig.commentCountColor = nightMode ? 0x99ffffff: 0x99000000;
			AppConfig.shareIconRes = nightMode? R.drawable.share_night : R.drawable.fatxshare;
			AppConfig.shareTextColor = nightMode ? 0x99ffffff: 0x99000000;
			AppConfig.moreIconRes = nightMode ? R.drawable.more_night :  R.drawable.more_day;
			AppConfig.deleteIconRes = nightMode? R.drawable.delete_night : R.drawable.delete_day;
			viewHolder.rootLayout.setBackgroundColor(AppConfig.backgroundColor);
			viewHolder.userNameView.setTextColor(AppConfig.titleColor);
			viewHolder.levelView.setBackgroundResource(AppConfig.levelBgRes);
			viewHolder.levelView.setTextColor(AppConfig.levelTextColor);
			viewHolder.contentView.setTextColor(AppConfig.contentTextColor);
			viewHolder.horizontalDivider.setBackgroundColor(AppConfig.dividerColor);
			viewHolder.verticalDivider1.setBackgroundColor(AppConfig.verticalDividerColor);
			viewHolder.verticalDivider2.setBackgroundColor(AppConfig.verticalDividerColor);
			viewHolder.verticalDivider3.setBackgroundColor(AppConfig.verticalDividerColor);
			viewHolder.commentButton.setImageResource(AppConfig.commentIconRes);
			viewHolder.commentCountView.setTextColor(AppConfig.commentCountColor);
			viewHolder.shareButton.setImageResource(AppConfig.shareIconRes);
			viewHolder.shareTextView.setTextColor(AppConfig.shareTextColor);
			// posts must hold UserPost objects at every bound position.
			UserPost uPost = (UserPost) posts.get(position);
			// A deleted post shows the delete icon, and onClick routes the same button to
			// confirmDelete instead of the report popup.
			if (uPost.isDeleted()) {
				viewHolder.reportButton.setImageResource(AppConfig.deleteIconRes);
			} else {
				viewHolder.reportButton.setImageResource(AppConfig.moreIconRes);
			}
			// onClick later decides the praise direction by comparing the button's drawable with
			// dianzanok, so this icon choice carries the praised state.
			if (uPost.isUserPraised()) {
				viewHolder.praiseCountView.setTextColor(Color.RED);
				viewHolder.praiseButton.setImageResource(R.drawable.dianzanok);
			} else {
				viewHolder.praiseCountView.setTextColor(AppConfig.praiseCountColor);
				viewHolder.praiseButton.setImageResource(AppConfig.praiseIconRes);
			}
			viewHolder.headerView.setVisibility(View.GONE);
			// Categories missing from the name map fall back to the default label.
			String emotionName = (String) AppConfig.idToNameMap.get(uPost.getCategoryId());
			
			if (emotionName == null) {
				emotionName = "感悟";
			}
			viewHolder.themeTextView.setText(emotionName + "");
			// An unknown category makes get return null, and unboxing it throws, so the catch
			// shows the generic emotion icon.
			try {
				viewHolder.themeImageView.setImageResource((Integer) AppConfig.emotionIcons.get(uPost
						.getCategoryId()));
			} catch (Exception e) {
				viewHolder.themeImageView.setImageResource(R.drawable.emotion);
			}
			// Report and item taps identify the post by position in the plain tag; the item also
			// carries the content layout under R.id.p for the visibility check in onClick.
			viewHolder.reportButton.setTag(position);
			viewHolder.reportButton.setOnClickListener(this);
			viewHolder.itemView.setTag(position);
			viewHolder.itemView.setTag(R.id.p, viewHolder.contentLayout);
			viewHolder.itemView.setOnClickListener(this);
			viewHolder.commentCountView.setText(uPost.getCommentCount() + "");
			String contentImgUrl = uPost.getPostImage();
			// Audit badges appear only on the screen titled with add_post: a pass shows the
			// content, while a fail or a pending audit hides it and blocks opening the detail
			// screen.
			if (hostActivity.getResources().getString(R.string.add_post).equals(title)) {
				viewHolder.auditImageView.setVisibility(View.VISIBLE);
				if (uPost.getAuditPassCount() > 0) {
					viewHolder.auditImageView.setImageResource(R.drawable.pass);
					viewHolder.contentLayout.setVisibility(View.VISIBLE);
				} else if (uPost.getAuditFailCount() > 0) {
					viewHolder.auditImageView.setImageResource(R.drawable.nopass);
					viewHolder.contentLayout.setVisibility(View.GONE);
				} else {
					viewHolder.auditImageView.setImageResource(R.drawable.wait);
					viewHolder.contentLayout.setVisibility(View.GONE);
				}
			}
			
			// A null URL, an empty one or one shorter than 20 characters counts as no image; the
			// null test comes before length() only through short-circuit evaluation.
			if ("".equals(contentImgUrl) || contentImgUrl == null
					|| contentImgUrl.length() < 20) {
				viewHolder.contentImageView.setVisibility(View.GONE);
				
				// Passes a null URI so the loader treats this view as having no image.
				ImageLoader.getInstance().displayImage(null, viewHolder.contentImageView,
						avatarOptions);
			} else {
				viewHolder.contentImageView.setVisibility(View.VISIBLE);
				// Paths without a scheme are prefixed with the server's image base.
				if (!contentImgUrl.contains("http://")) {
					contentImgUrl = "http://203.0.113.25:8080/app-service/resource/img/" + contentImgUrl;
				}
				viewHolder.contentImageView.setTag(position);
				viewHolder.contentImageView.setImageResource(R.drawable.hello);
				RelativeLayout.LayoutParams imageParams = null;
				// Unknown dimensions wrap the content; images taller than 1024 get a fixed 500 px
				// height; otherwise height scales by (screenWidth minus 30dp) divided by image
				// width. Example: at 1080 px width and 90 px for 30dp, a 660x400 image scales by
				// 1.5 to 600 px.
				if(uPost.getImageHeight() == 0 || uPost.getImageWidth() == 0){
					imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}else {
					if(uPost.getImageHeight() > 1024){
						imageParams = new RelativeLayout.LayoutParams(screenWidth, 500);
					}else {
						float temp = (screenWidth - ImageUtils.dpToPx(hostActivity, 30.0F) )*1.0f / uPost.getImageWidth();
						if( temp < 0 ){
							temp = 1.0f;
						}
						imageParams = new RelativeLayout.LayoutParams(screenWidth, Math.round(uPost.getImageHeight() * temp));
					}
					
				}
				imageParams.addRule(RelativeLayout.BELOW, R.id.fatx_content_txt);
				viewHolder.contentImageView.setLayoutParams(imageParams);
				ImageLoader.getInstance().displayImage(contentImgUrl, viewHolder.contentImageView, imageOptions);
				// The image carries itself under R.id.p, so the shared tap case in onClick checks
				// the image's own visibility, which is visible here.
				viewHolder.contentImageView.setTag(R.id.p, viewHolder.contentImageView);
				viewHolder.contentImageView.setOnClickListener(this);
			}
			
			// Resets the recycled avatar before the new load.
			viewHolder.avatarView.setImageResource(R.drawable.jpround);
			
			String mAvatarPath = uPost.getUserInfo().getImgUrl();
			
			if (!("".equals(mAvatarPath)) && mAvatarPath != null) {
				if (!mAvatarPath.contains("http://")) {
					mAvatarPath = "http://203.0.113.25:8080/app-service/resource/smallimg/"
							+ uPost.getUserInfo().getImgUrl();
				}
			} else {
				mAvatarPath = null;
				viewHolder.avatarView.setImageResource(R.drawable.jpround);
			}
			
			ImageLoader.getInstance().displayImage(mAvatarPath, viewHolder.avatarView,
					roundOptions);
			// The avatar and name tags hold the whole post so onClick can open that user's posts.
			viewHolder.avatarView.setTag(uPost);
			viewHolder.avatarView.setOnClickListener(this);
			// Posts without a time keep whatever date text the recycled row had.
			if (uPost.getPostTime() != null) {
				Date date = DateUtil.parseDateTime(uPost.getPostTime());
				Date currentDate = Calendar.getInstance(TimeZone.getTimeZone("GTM+8"))
						.getTime();
				viewHolder.dateView.setText(DateUtil.formatRelativeTime(date,
						currentDate));
			}
			viewHolder.levelView.setText(uPost.getUserInfo().getLevelName() + "级");
			viewHolder.commentButton.setTag(R.id.p, position);
			viewHolder.commentButton.setOnClickListener(this);
			
			if (uPost.getPostContent() != null) {
				viewHolder.contentView.setText(uPost.getPostContent());
			}
			// In both branches the expand button starts hidden; text of five or more lines is also
			// handed to setupExpandable.
			if (viewHolder.contentView.getLineCount() < 5) {
				viewHolder.commentButtonText.setVisibility(View.GONE);
			} else {
				viewHolder.commentButtonText.setVisibility(View.GONE);
				MyApplication.setupExpandable(hostActivity, viewHolder.contentView,
						viewHolder.commentButtonText);
			}
			// Names longer than 24 bytes in GBK are cut to 12 characters. Example: 13 Chinese
			// characters take 26 bytes and become 12, while 20 ASCII letters take 20 bytes and
			// stay whole. A GBK character is at most two bytes, so more than 24 bytes means at
			// least 13 characters.
			String name = null;
			if (uPost.getUserInfo() != null
					&& uPost.getUserInfo().getNickname() != null) {
				name = uPost.getUserInfo().getNickname();
				try {
					byte[] bytes = name.getBytes("gbk");
					if (name != null) {
						if (bytes.length > 24) {
							name = name.substring(0, 12);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				viewHolder.userNameView.setText(name + "");
				viewHolder.userNameView.setTag(uPost);
				viewHolder.userNameView.setOnClickListener(this);
			}
			
			// The share icon and the share label both carry the position, so either one shares the
			// post.
			viewHolder.shareButton.setTag(position);
			viewHolder.shareButton.setOnClickListener(this);
			viewHolder.shareTextView.setTag(position);
			viewHolder.shareTextView.setOnClickListener(this);
			// onClick reads the position from R.id.p and the count view from R.id.praisecountid;
			// the post id sits in the plain tag.
			viewHolder.praiseButton.setTag(R.id.p, position);
			viewHolder.praiseButton.setTag(uPost.getPostId());
			viewHolder.praiseButton.setTag(R.id.praisecountid, viewHolder.praiseCountView);
			viewHolder.praiseCountView.setText(uPost.getPraiseCount() + "");
			viewHolder.praiseButton.setOnClickListener(this);
			
		} else if (type == TYPE_AD) {//广告条目转换
			Log.i("rowena", "position:" + position + ",add");
			
			
			if(position == 6 ){//请求广告
				JSONObject object = new JSONObject();
				RequestParams params = new RequestParams();
				params.addBodyParameter("updateAdvert", HttpHelper.attachVersion(object).toString());
				HttpHelper.httpClient.send(com.httpkit.core.http.HttpRequest.HttpMethod.POST, "http://203.0.113.25:8080/app-service/api/Advert_getOneAdvert.do", 
						params , new AdvertLoadCallback(this, adHolder, position, roundOptions, imageOptions));
			}else {
				
				if(adStates.get(position) != null && (Boolean) adStates.get(position)){
					if(adHolder.titleView.getText().toString() != null && !"".equals(adHolder.titleView.getText().toString())){
						
					}
				}else {
					// Each load overwrites the adView field, so it holds only the most recent ad.
					AdLoadListener adp = new AdLoadListener(this, adHolder, position, roundOptions, imageOptions);
					
					adHolder.nativeImageView.setImageResource(R.drawable.hello);
					adHolder.headImageView.setImageResource(R.drawable.jp);
					adView = com.obvetro.wewise.view.AdPopup.create(hostActivity, adp);
					adView.load();
				}
			}
			// Ad rows get the same night-mode colours as posts for background, title and text.
			boolean nightMode1 = AppConfig.prefs.getBoolean("isNightMode", false);
			 AppConfig.backgroundColor = nightMode1? 0x99000000 : 0xffffffff;
			AppConfig.titleColor = nightMode1 ? 0xffffffff : AppConfig.prefs.getInt("whole_bg", 0xFFFF7200);
			AppConfig.contentTextColor = nightMode1? 0x99ffffff : 0x99000000;
			adHolder.rootLayout.setBackgroundColor(AppConfig.backgroundColor);
			adHolder.titleView.setTextColor(AppConfig.titleColor);
			adHolder.descView.setTextColor(AppConfig.contentTextColor);
			adHolder.loadCountView.setTextColor(AppConfig.contentTextColor);
			
			
		}
		
		return convertView;
	}
	
		
	/**
	 * Dispatches on the tapped view's id, using the tags that getView attached to that view.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.fatx_view:
		case R.id.fatx_img: {
			int pos = (int) v.getTag();
			if (((View) v.getTag(R.id.p)).getVisibility() == View.VISIBLE) {
				// Opens the detail screen by action name with request code 153, so the host
				// activity can match the result.
				intent = new Intent("com.obvetro.wewise.FatxShowUserCommentSendActivity");
				intent.putExtra("title", title);
				intent.putExtra("data", (Serializable) posts.get(pos));
				intent.putExtra("position", pos);
				// Forwards the host activity's own userId extra, with 0 when it is missing.
				intent.putExtra("userId", hostActivity.getIntent().getIntExtra("userId", 0));
				hostActivity.startActivityForResult(intent, 153);
			}
			break;
		}
		
		case R.id.fatx_userfatx_share:
		case R.id.fatx_share_txt:
			clickedPosition = (Integer) v.getTag();
			
			sharePost((UserPost) posts.get(clickedPosition));
			break;
		
		case R.id.fatx_userfatx:
			
			// Unlike an item tap, the comment button opens the detail screen whatever the content
			// visibility and sends no userId extra.
			int pos = (int) v.getTag(R.id.p);
			intent = new Intent("com.obvetro.wewise.FatxShowUserCommentSendActivity");
			intent.putExtra("title", title);
			intent.putExtra("position", pos);
			intent.putExtra("data", (Serializable) posts.get(pos));
			hostActivity.startActivityForResult(intent, 153);
			
			break;
		case R.id.fatx_praise:
			// Nothing changes when the network check fails.
			if (MyApplication.checkNetworkWithToast(hostActivity)) {
				ImageButton clickedBtn = (ImageButton) v;
				TextView praisecountView = (TextView) v.getTag(R.id.praisecountid);
				int position = (int) v.getTag(R.id.p);
				UserPost userPost = (UserPost) posts.get(position);
				TextView dianTxt = (TextView) v.getTag(R.id.btn_click_dian_txt);
				if (praiseAnimation != null) {
					clickedBtn.startAnimation(praiseAnimation);
				}
				// The icon shows the current state: a filled icon means praised, so this tap
				// unpraises. The count, flags and icon change at once, before the server call,
				// which sends -1 here and +1 in the other branch.
				if (clickedBtn.getDrawable().getConstantState()
						.equals(hostActivity.getResources().getDrawable(R.drawable.dianzanok).getConstantState())) {
					clickedBtn.setImageResource(R.drawable.dianzan);
					praisecountView.setTextColor(Color.GRAY);
					userPost.setUserPraised(false);
					userPost.setFollowed(true);
					userPost.setPraiseCount(userPost.getPraiseCount() - 1);
					praisecountView.setText(userPost.getPraiseCount() + "");
					HttpUtils.praise(AppConfig.userId,
							"http://203.0.113.25:8080/app-service/api/PostPraise_updatePraise.do",
							hostActivity, "postpraise",
							userPost.getPostId(), -1, praiseHandler);
				} else {
					clickedBtn.setImageResource(R.drawable.dianzanok);
					praisecountView.setTextColor(Color.RED);
					userPost.setUserPraised(true);
					userPost.setFollowed(false);
					userPost.setPraiseCount(userPost.getPraiseCount() + 1);
					praisecountView.setText(userPost.getPraiseCount() + "");
					// Each added praise gets a new UiHandler, which the request receives.
					praiseHandler = new UiHandler(this);
					HttpUtils.praise(AppConfig.userId,
							"http://203.0.113.25:8080/app-service/api/PostPraise_updatePraise.do",
							hostActivity, "postpraise",
							userPost.getPostId(), 1, praiseHandler);
					
				}
			}
			
			break;
		case R.id.user_img:
		case R.id.user_name:
			selectedPost = (UserPost) v.getTag();
			userId = selectedPost.getUserInfo().getUserId();
			// Tapping a user whose posts this screen already shows gives a toast instead of
			// opening the same list again.
			if (hostActivity.getIntent().getIntExtra("userId", 0) == userId) {
				ToastUtil.show(hostActivity, "亲……发帖信息已经显示了哦");
			} else {
				userName = selectedPost.getUserInfo().getNickname();
				intent = new Intent(hostActivity,
						MyPostActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("title", userName + "的发表");
				hostActivity.startActivity(intent);
			}
			break;
		
		case R.id.fatx_ad_nativebtn_txt://立即下载
			// The button carries the ad position under R.id.d; position 6 holds an AdvertInfo
			// under R.id.p whose APK is downloaded to external storage, and other positions hold a
			// native ad whose click() is called.
			int adPosition = (int) v.getTag(R.id.d);
			if(adPosition == 6){//渠道广告
				AdvertInfo info = (AdvertInfo) v.getTag(R.id.p);
				String downloadUrl = info.getApkUrl();
				Log.i("rowena", "ourUrl:"+downloadUrl);
				HttpHelper.httpClient.download(downloadUrl, Environment.getExternalStorageDirectory().getPath()+"/ zhao.apk",
						false, false, new DownloadCallback(this, info));
			}else {//其他渠道广告
				cn.domob.android.m.NativeAd ad = (cn.domob.android.m.NativeAd) v.getTag(R.id.p);
				Log.i("rowena", "otherUrl:"+ad.toString());
				
				if(ad != null){
					ad.click();
				}
			}
			break;
		case R.id.fatx_report:
			clickedPosition = (int) v.getTag();
			// The bounds check stops a stale position from reaching posts.get after the list
			// shrinks.
			if (posts != null && posts.size() > clickedPosition) {
				if (((UserPost) posts.get(clickedPosition)).isDeleted()) {
					confirmDelete((UserPost) posts.get(clickedPosition),
							clickedPosition);
					
				} else {
					showReportPopup(hostActivity,
							(UserPost) posts.get(clickedPosition), v);
				}
			}
			break;
		}
	}
	
	@Override
	public void onResult(String result) {
		JSONObject object = new JSONObject();
		try {
			object.put("adName", URLEncoder.encode(result, "utf-8"));
			object.put("adDownCount", 1);
			object.put("adShow", 0);
			postData("http://203.0.113.25:8080/app-service/api/Advert_updateMess.do", "updateAdvert", HttpHelper.attachVersion(object).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (posts == null)
			itemCount = 0;
		else
			itemCount = posts.size();
	}
	
	
}
