/*
 * Feeds a ListView that shows one DetailContent article. Row 0 is a header with the article image,
 * title, summary, praise button and up to two stories. The middle rows are the article's replies,
 * or in viewMode -1 the titles of every article, and the last row is a blank footer. getCount and
 * getItemViewType fix that row layout, and getView picks one of four layout families by viewMode:
 * it inflates a view with a holder the first time and reuses the holder stored under R.id.holder
 * afterwards. The bind methods read the isNightMode and whole_bg preferences, write the resulting
 * colors into AppConfig's static fields and then apply them. Title clicks go back to the owner
 * through the Handler, long presses open context menus, and PraiseUploadTask can post a praise
 * record off the main thread.
 */
package com.obvetro.wewise.adapter.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.adapter.BaseListAdapter;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentComment;
import com.obvetro.wewise.cn.content.DetailContentStory;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.DateUtil;
import com.obvetro.wewise.util.ImageUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and long-click listener, so one instance serves every row; onClick tells
 * rows apart by view id and tag rather than by list position.
 */
public class DetailContentAdapter extends BaseListAdapter implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Static, so one value is shared by every adapter instance.
	 */
	public static String lastCopiedText="";
	
	/**
	 * All articles the detail screen can page through; used for the total in the serial text and,
	 * in viewMode -1, as the rows between header and footer.
	 */
	private List articles;
	/**
	 * Receives the message sent when an article title is clicked; only the five-argument
	 * constructor sets it.
	 */
	private Handler handler;

	/**
	 * The article at index serial in articles; every header row is bound from it.
	 */
	DetailContent article;
	/**
	 * Replies of article, taken once in the constructor; null makes getCount return 0, so no row
	 * at all is shown.
	 */
	private List comments;

	Activity activity;

	private DisplayImageOptions imageOptions;

	/**
	 * Must match the number of distinct values getItemViewType returns, because ListView keeps one
	 * recycle pool per type and expects type ids below this count.
	 */
	final static int VIEW_TYPE_COUNT = 3;

	final static int VIEW_TYPE_HEADER = 0;

	final static int VIEW_TYPE_COMMENT = 1;

	final static int VIEW_TYPE_FOOTER = 2;

	/**
	 * Chooses the layout family in getView: -1 full layout listing article titles, 0 full layout
	 * with replies, 1 and 2 the alternative page layouts with replies.
	 */
	private int viewMode;

	/**
	 * One-based, from serial + 1, so serial 0 is shown as NO.1.
	 */
	private int position; // article在列表中的位置

	/**
	 * Picks the article by serial, which must be a valid index into articles; serial 2 of 5
	 * articles gives position 3 and the header text NO.3/5.
	 */
	public DetailContentAdapter(Activity ctx, List articles, int serial, int viewmode ,Handler handler) {
		super(ctx);
		this.activity = ctx;
		this.articles = articles;
		this.article = (DetailContent) articles.get(serial);
		this.comments = article.getReplies();
		this.position = serial + 1;
		this.viewMode = viewmode;
		imageOptions = ImageUtils.defaultDisplayOptions();
		this.handler=handler;
	}
	/**
	 * Same setup without a Handler, so handler stays null.
	 */
	public DetailContentAdapter(Activity ctx, List articles, int serial, int viewmode ) {
		super(ctx);
		this.activity = ctx;
		this.articles = articles;
		this.article = (DetailContent) articles.get(serial);
		this.comments = article.getReplies();
		this.position = serial + 1;
		this.viewMode = viewmode;
		imageOptions = ImageUtils.defaultDisplayOptions();
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null reply list hides every row, including the header, whatever the viewMode.
		if(comments==null)
			return 0;
			
		
		// In viewMode -1 the middle rows are articles: 4 articles give 6 rows, header at 0, titles
		// at 1 to 4, footer at 5.
		if (viewMode == -1)
			return articles.size() + 2;
		
		// Otherwise replies fill the middle: 5 replies give 7 rows, and an empty reply list still
		// gives 2 rows, header and footer.
		return comments.size() + 2;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {

		// Rows are bound straight from article, comments and articles, so no item object is
		// exposed.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {

		// The row position doubles as its id.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		// Only the holder matching viewMode and the row type gets filled; the others stay null,
		// and each bind method reads only the one that matches the type it is given.
		PageOneHolder holder = null;
		CommentHolder commentHolder = null;

		CommentOneHolder commentOneHolder = null;

		PageOneAltHolder pagerOneHolder = null;

		PageTwoHolder pagerTwoHolder = null;

		CommentTwoHolder commentTwoHolder = null;
		// Decides which holder class a view carries; because getViewTypeCount is 3, ListView hands
		// back a recycled view built for the same type, which keeps the casts below consistent.
		int type = getItemViewType(position);
		
	
		if (viewMode == -1) {

			// A fresh row: inflate the layout for this type and attach its holder under
			// R.id.holder, so a later recycled view can return it.
			if (contentView == null) {

				switch (type) {
				case VIEW_TYPE_HEADER:
					holder = new PageOneHolder();
					contentView = inflateFull(holder);
					contentView.setTag(R.id.holder, holder);
					break;

				case VIEW_TYPE_COMMENT:
					commentHolder = new CommentHolder();
					contentView = inflateComment(commentHolder, position);

					contentView.setTag(R.id.holder, commentHolder);

					break;

				// The footer needs no holder, since nothing is bound to it.
				case VIEW_TYPE_FOOTER:
					contentView = View.inflate(activity, R.layout.blank_layout, null);
					break;
				}
			} else {

				// A recycled row already carries its holder; the footer has none to fetch.
				switch (type) {
				case VIEW_TYPE_HEADER:
					holder = (PageOneHolder) contentView.getTag(R.id.holder);

					break;
				case VIEW_TYPE_COMMENT:

					commentHolder = (CommentHolder) contentView.getTag(R.id.holder);
					break;

				}
			}

			// In this mode the background is set before binding: a fixed dark color in night mode,
			// the defaultcolor resource by day.
			if (!AppConfig.prefs.getBoolean("isNightMode",false))
				contentView.setBackgroundColor(activity.getResources().getColor(R.color.defaultcolor));
			else
				contentView.setBackgroundColor(-0xcdcdce);
			switch (type) {
			case VIEW_TYPE_HEADER:
				// true puts bindFullItem in out mode: stories collapsed and replies replaced by
				// clickable article titles.
				bindFullItem(holder, commentHolder, position, true, type);
				break;
			case VIEW_TYPE_COMMENT:
				bindFullItem(holder, commentHolder, position, true, type);
				break;

			case VIEW_TYPE_FOOTER:
				// no content
				break;
			}
			return contentView;
		}

		else if (viewMode == 0) {
			// viewMode 0 uses the same layouts and holders as -1 but binds the real replies; this
			// branch returns without setting the background.
			if (contentView == null) {
				switch (type) {
				case VIEW_TYPE_HEADER:
					holder = new PageOneHolder();
					contentView = inflateFull(holder);
					contentView.setTag(R.id.holder, holder);
					break;
				case VIEW_TYPE_COMMENT:
					commentHolder = new CommentHolder();
					contentView = inflateComment(commentHolder, position);
					contentView.setTag(R.id.holder, commentHolder);
					break;
				case VIEW_TYPE_FOOTER:
					contentView = LayoutInflater.from(activity).inflate(R.layout.blank_layout, null);
					break;
				}
			} else {
				switch (type) {
				case VIEW_TYPE_HEADER:
					holder = (PageOneHolder) contentView.getTag(R.id.holder);
					break;
				case VIEW_TYPE_COMMENT:
					commentHolder = (CommentHolder) contentView.getTag(R.id.holder);
					break;

				}
			}
			
			switch (type) {
			case VIEW_TYPE_HEADER:
				// false keeps the full stories and shows the replies.
				bindFullItem(holder, commentHolder, position, false, type);
				break;
			case VIEW_TYPE_COMMENT:
				bindFullItem(holder, commentHolder, position, false, type);
				break;

			case VIEW_TYPE_FOOTER:
				// no content
				break;
			}
			return contentView;
		}

		else if (viewMode == 1) {
			// viewMode 1 uses the _one layouts with PageOneAltHolder and CommentOneHolder.
			if (contentView == null) {
				switch (type) {
				case VIEW_TYPE_HEADER:
					pagerOneHolder = new PageOneAltHolder();
					contentView = inflatePageOne(pagerOneHolder);
					contentView.setTag(R.id.holder, pagerOneHolder);
					break;
				case VIEW_TYPE_COMMENT:
					commentOneHolder = new CommentOneHolder();
					contentView = inflateCommentOne(commentOneHolder, position);
					contentView.setTag(R.id.holder, commentOneHolder);
					break;
				case VIEW_TYPE_FOOTER:
					contentView = View.inflate(activity, R.layout.blank_layout, null);
					break;
				}
			} else {
				switch (type) {
				case VIEW_TYPE_HEADER:
					pagerOneHolder = (PageOneAltHolder) contentView.getTag(R.id.holder);
					break;
				case VIEW_TYPE_COMMENT:

					commentOneHolder = (CommentOneHolder) contentView.getTag(R.id.holder);

					break;

				}
			}
			switch (type) {
			case VIEW_TYPE_HEADER:
				// bindPageOne reads only the holder matching type; the other argument is null
				// here.
				bindPageOne(pagerOneHolder, commentOneHolder, position, type);
				break;
			case VIEW_TYPE_COMMENT:
				bindPageOne(pagerOneHolder, commentOneHolder, position, type);
				break;

			case VIEW_TYPE_FOOTER:
				// no content
				break;
			}
			return contentView;
		}

		else if (viewMode == 2) {
			// viewMode 2 uses the _two layouts and, unlike modes 0 and 1, continues to the shared
			// background step below.
			if (contentView == null) {
				switch (type) {
				case VIEW_TYPE_HEADER:
					pagerTwoHolder = new PageTwoHolder();
					contentView = inflatePageTwo(pagerTwoHolder);
					contentView.setTag(R.id.holder, pagerTwoHolder);
					break;
				case VIEW_TYPE_COMMENT:
					commentTwoHolder = new CommentTwoHolder();
					contentView = inflateCommentTwo(commentTwoHolder, position);
					contentView.setTag(R.id.holder, commentTwoHolder);
					break;
				case VIEW_TYPE_FOOTER:
					contentView = LayoutInflater.from(activity).inflate(R.layout.blank_layout, null);
					break;
				}
			} else {
				switch (type) {
				case VIEW_TYPE_HEADER:
					pagerTwoHolder = (PageTwoHolder) contentView.getTag(R.id.holder);
					break;
				case VIEW_TYPE_COMMENT:
					commentTwoHolder = (CommentTwoHolder) contentView.getTag(R.id.holder);
					break;

				}
			}
			switch (type) {
			case VIEW_TYPE_HEADER:
				bindPageTwo(pagerTwoHolder, commentTwoHolder, position, type);
				break;
			case VIEW_TYPE_COMMENT:
				bindPageTwo(pagerTwoHolder, commentTwoHolder, position, type);
				break;

			case VIEW_TYPE_FOOTER:
				// no content
				break;
			}
		}

		// Runs for viewMode 2; modes -1, 0 and 1 have already returned above.
		if (AppConfig.prefs.getBoolean("isNightMode",false))
			contentView.setBackgroundColor(-0xcdcdce);
		else
			contentView.setBackgroundColor(activity.getResources().getColor(R.color.defaultcolor));
		return contentView;
	}

	private void bindPageTwo(PageTwoHolder holder, CommentTwoHolder commentHolder, int position, int itemType) {
		int color = 0x99000000;
		if (itemType == VIEW_TYPE_HEADER) {
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/app-service/" + article.getAudioUrl(), holder.image, imageOptions);// 百科图片
			// Registers the image for a context menu and routes its long press to onLongClick.
			bindImageLongClick(activity, holder.image);
			
			// Colors are written to AppConfig's static fields, so the row bound last leaves its
			// values there for any other reader; of the textColor assignments, the last one
			// decides the value.
			boolean nightMode=AppConfig.prefs.getBoolean("isNightMode",false);
			AppConfig.textColor=!nightMode?0x99000000:0x99ffffff;
			AppConfig.summaryBackgroundColor=!nightMode?AppConfig.prefs.getInt("whole_bg", 0xffff7200):0xff000000;
			AppConfig.textColor=!nightMode?0x99000000:0x99ffffff;
			AppConfig.textColor=nightMode ? 0x99ffffff : color;
			
			holder.serial.setTextColor(AppConfig.textColor);
			// The summary background is the detailcontent_txt drawable tinted with the summary
			// color chosen just above.
			BitmapDrawable bgDrawable=ImageUtils.tintDrawable(activity, R.drawable.detailcontent_txt, AppConfig.summaryBackgroundColor);
			holder.summary.setBackgroundDrawable(bgDrawable);
			holder.storyTitle1.setTextColor(AppConfig.textColor);
			holder.changeText1.setTextColor(AppConfig.textColor);
			holder.storyTitle2.setTextColor(AppConfig.textColor);
			holder.changeText2.setTextColor(AppConfig.textColor);
			
			// Story titles then get their own day or night resource color from pickColor,
			// replacing the textColor set a few lines up.
			holder.storyTitle1.setTextColor(pickColor(R.color.font_txt_night_200, R.color.font_txt_day_50));
			holder.storyTitle2.setTextColor(pickColor(R.color.font_txt_night_200, R.color.font_txt_day_50));

			holder.title.setText(article.getKConTitle());
			holder.subhead.setText(article.getContent());
			// Serial text, e.g. position 3 with 5 articles gives NO.3/5.
			holder.serial.setText("NO." + this.position + "/" + articles.size());// 序号

			holder.summary.setText(article.getCoverUrl());// 内容梗概
			// The praise button shows getViewCount as its count and uses isPublished to pick its
			// look.
			bindPraiseButton(holder.praiseButton, article.isPublished(), article.getViewCount());

			// 处理剧情
			if (this.article != null && this.article.getComments() != null&& this.article.getComments().size() != 0) {
				// The first story is shown whenever the story list has at least one entry.
				holder.storyTitle1.setText((((DetailContentStory)this.article.getComments().get(0)).getStoryTitle()));

				// The first read-count label is shown only for exactly one story; with two, the
				// second box carries the label instead.
				if (article.getComments().size() == 1) {
					// setReadCount shows getContentId as the count.
					this.setReadCount(holder.changeBtn1, article.getContentId());
					holder.changeBtn1.setVisibility(View.VISIBLE);
				} else
					holder.changeBtn1.setVisibility(View.GONE);
				holder.changeText1.setText(((DetailContentStory) this.article.getComments().get(0)).getStoryContent());
				bindTextContextMenu(holder.changeText1);
			}

			// The second story box is visible only for exactly two stories: 1 story hides it, 2
			// show it, 3 hide it again while story 0 is still shown.
			List storys = this.article.getComments();
			if (this.article != null && storys != null && storys.size() == 2) {
				holder.storyLayout.setVisibility(View.VISIBLE);
				holder.storyTitle2.setText(((DetailContentStory) this.article.getComments().get(1)).getStoryTitle());
				holder.changeText2.setText(((DetailContentStory) this.article.getComments().get(1)).getStoryContent());
				this.setReadCount(holder.changeBtn2, article.getContentId());
				bindTextContextMenu(holder.changeText2);
			} else {
				holder.storyLayout.setVisibility(View.GONE);
			}

		} else {
			
			// Comment row: the user name takes the whole_bg color by day and white at night; date
			// and text share textColor.
			boolean nightMode=AppConfig.prefs.getBoolean("isNightMode",false);
			AppConfig.textColor=nightMode ? 0x99ffffff : color;
			AppConfig.nameColor=!nightMode?AppConfig.prefs.getInt("whole_bg", 0xffff7200):0xffffffff;
		
			commentHolder.userName.setTextColor(AppConfig.nameColor);
			commentHolder.sendDate.setTextColor(AppConfig.textColor);
			commentHolder.comment.setTextColor(AppConfig.textColor);
			// Row 0 is the header, so row 1 holds the first reply, hence position - 1.
			DetailContentComment comment = (DetailContentComment)comments.get(position - 1);
			int commentCount = comments.size();
			loadAvatar(commentHolder.avatar, comment.getUserAvatarUrl());
			// Replies are numbered downward: with 5 replies, row 1 is numbered 5 and row 5 is
			// numbered 1.
			CharSequence title = formatTitle(commentCount - position + 1, comment.getUserName(), comment.getScore());
			commentHolder.userName.setText(title);
			// The comment date is parsed by DateUtil and shown relative to the current time taken
			// in GMT+8.
			commentHolder.sendDate.setText(DateUtil.formatRelativeTime(
					DateUtil.parseDateTime(comment.getCommentDate()), Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
							.getTime()));
			commentHolder.comment
					.setText(((DetailContentComment)comments.get(position - 1)).getUserComText());
		}

	}


	/**
	 * Binds a viewMode 1 row the same way bindPageTwo binds mode 2; only the header image URL is
	 * handled differently.
	 */
	private void bindPageOne(PageOneAltHolder holder, CommentOneHolder commentHolder, int position, int itemType) {
		int color = 0x99000000;
		if (itemType == VIEW_TYPE_HEADER) {
			
			String imgUrl=article.getAudioUrl();
			if(article !=null&&imgUrl!=null){
			if(!imgUrl.contains("http://"))	
					imgUrl="http://203.0.113.10:8080/app-service/"+ article.getAudioUrl();
			
			ImageLoader.getInstance().displayImage(imgUrl, holder.image, imageOptions);// 百科图片
			
			bindImageLongClick(activity, holder.image);
			
			}	
		
			boolean nightMode=AppConfig.prefs.getBoolean("isNightMode",false);
			AppConfig.textColor=!nightMode?0x99000000:0x99ffffff;
			AppConfig.summaryBackgroundColor=!nightMode?AppConfig.prefs.getInt("whole_bg", 0xffff7200):0xff000000;
			AppConfig.textColor=!nightMode?0x99000000:0x99ffffff;
			AppConfig.textColor=nightMode ? 0x99ffffff : color;
			
			holder.serial.setTextColor(AppConfig.textColor);
			BitmapDrawable bgDrawable=ImageUtils.tintDrawable(activity, R.drawable.detailcontent_txt, AppConfig.summaryBackgroundColor);
			holder.summary.setBackgroundDrawable(bgDrawable);
			holder.storyTitle1.setTextColor(AppConfig.textColor);
			holder.changeText1.setTextColor(AppConfig.textColor);
			holder.storyTitle2.setTextColor(AppConfig.textColor);
			holder.changeText2.setTextColor(AppConfig.textColor);
			
			holder.storyTitle1.setTextColor(pickColor(R.color.font_txt_night_200, R.color.font_txt_day_50));
			holder.storyTitle2.setTextColor(pickColor(R.color.font_txt_night_200, R.color.font_txt_day_50));

			holder.title.setText(article.getKConTitle());
			holder.subhead.setText(article.getContent());
			holder.serial.setText("NO." + this.position + "/" + articles.size());// 序号

			holder.summary.setText(article.getCoverUrl());// 内容梗概
			bindPraiseButton(holder.praiseButton, article.isPublished(), article.getViewCount());

			// 处理剧情
			if (this.article != null && this.article.getComments() != null&& this.article.getComments().size() != 0) {
				// Same story rules as bindPageTwo: the read-count label on the first box shows
				// only for a single story.
				if (article.getComments().size() == 1) {
					holder.changeBtn1.setVisibility(View.VISIBLE);
					this.setReadCount(holder.changeBtn1, article.getContentId());
				} else
					holder.changeBtn1.setVisibility(View.GONE);

				holder.changeText1.setText(((DetailContentStory) this.article.getComments().get(0)).getStoryContent());
				bindTextContextMenu(holder.changeText1);
				holder.storyTitle1.setText((((DetailContentStory)this.article.getComments().get(0)).getStoryTitle()));
			}

			// The second story box shows only for exactly two stories.
			List storys = this.article.getComments();
			if (this.article != null && storys != null && storys.size() == 2) {
				holder.storyLayout.setVisibility(View.VISIBLE);
				holder.storyTitle2.setText(((DetailContentStory) this.article.getComments().get(1)).getStoryTitle());
				holder.changeText2.setText(((DetailContentStory) this.article.getComments().get(1)).getStoryContent());

				this.setReadCount(holder.changeBtn2, article.getContentId());
				bindTextContextMenu(holder.changeText2);
			} else {
				holder.storyLayout.setVisibility(View.GONE);
			}

		} else {
			// Comment row: the same name, date and text colors as in bindPageTwo.
			boolean nightMode=AppConfig.prefs.getBoolean("isNightMode",false);
			AppConfig.textColor=nightMode ? 0x99ffffff : color;
			AppConfig.nameColor=!nightMode?AppConfig.prefs.getInt("whole_bg", 0xffff7200):0xffffffff;
		
			commentHolder.userName.setTextColor(AppConfig.nameColor);
			commentHolder.sendDate.setTextColor(AppConfig.textColor);
			commentHolder.comment.setTextColor(AppConfig.textColor);
			// position - 1 maps row 1 to the first reply.
			DetailContentComment comment = (DetailContentComment) comments.get(position - 1);
			int commentCount = comments.size();
			loadAvatar(commentHolder.avatar, comment.getUserAvatarUrl());
			// Downward numbering: the index is commentCount - position + 1.
			CharSequence title = formatTitle(commentCount - position + 1, comment.getUserName(), comment.getScore());
			commentHolder.userName.setText(title);
			commentHolder.sendDate.setText(DateUtil.formatRelativeTime(
					DateUtil.parseDateTime(comment.getCommentDate()), Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
							.getTime()));
			commentHolder.comment
					.setText(((DetailContentComment) comments.get(position - 1)).getUserComText());
		}
		
	}

	/**
	 * The menu listener is attached after registerForContextMenu has run in bindImageLongClick, so
	 * it replaces the Activity that registration set as the image's menu listener.
	 */
	private void bindImageContextMenu(final ImageView imageView) {
		imageView.setOnCreateContextMenuListener(new SaveImageMenuListener(this));
	}

	/**
	 * Order matters: registerForContextMenu makes the Activity the view's context-menu listener,
	 * and bindImageContextMenu then swaps in the adapter's own listener. The activity parameter is
	 * not used; this.activity is.
	 */
	private void bindImageLongClick(Activity activity, ImageView image) {
		this.activity.registerForContextMenu(image);
		image.setOnLongClickListener(this);
		bindImageContextMenu(image);
	}

	/**
	 * Registers the text for a context menu, then replaces the Activity listener that registration
	 * installed with a CopyMenuListener tied to this view.
	 */
	private void bindTextContextMenu(TextView item) {
		this.activity.registerForContextMenu(item);
		item.setOnCreateContextMenuListener(new CopyMenuListener(this, item));
	}

	/**
	 * Writes the label 已阅读N次, e.g. count 12 gives 已阅读12次, colored with the whole_bg preference.
	 */
	private void setReadCount(TextView tv, int count) {
		tv.setText("已阅读" + count + "次");
		tv.setTextColor(AppConfig.prefs.getInt("whole_bg", 0xffff7200));

	}

	/**
	 * Binds rows for viewModes -1 and 0. With isOutMode true (mode -1) the header hides the first
	 * story text, its read-count label and upLine, the second story box never shows, and comment
	 * rows become numbered article titles. With false it behaves like bindPageOne, except that the
	 * image path is always prefixed.
	 */
	private void bindFullItem(PageOneHolder holder, CommentHolder commentHolder, int position, boolean isOutMode,
			int itemType) {
		int color = 0x99000000;
		if (itemType == VIEW_TYPE_HEADER) {
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/app-service/" + article.getAudioUrl(), holder.image, imageOptions);// 百科图片	
			
			bindImageLongClick(activity, holder.image);
		    boolean nightMode=AppConfig.prefs.getBoolean("isNightMode",false);
			AppConfig.textColor=!nightMode?0x99000000:0x99ffffff;
			AppConfig.summaryBackgroundColor=!nightMode?AppConfig.prefs.getInt("whole_bg", 0xffff7200):0xff000000;
			AppConfig.textColor=!nightMode?0x99000000:0x99ffffff;
			AppConfig.textColor=nightMode ? 0x99ffffff : color;
				
				holder.serial.setTextColor(AppConfig.textColor);
				BitmapDrawable bgDrawable=ImageUtils.tintDrawable(activity, R.drawable.detailcontent_txt, AppConfig.summaryBackgroundColor);
				holder.summary.setBackgroundDrawable(bgDrawable);
				holder.storyTitle1.setTextColor(AppConfig.textColor);
				holder.changeText1.setTextColor(AppConfig.textColor);
				holder.storyTitle2.setTextColor(AppConfig.textColor);
				holder.changeText2.setTextColor(AppConfig.textColor);
				
				holder.storyTitle1.setTextColor(pickColor(R.color.font_txt_night_200, R.color.font_txt_day_50));
			holder.storyTitle2.setTextColor(pickColor(R.color.font_txt_night_200, R.color.font_txt_day_50));
		
			holder.serial.setText("NO." + this.position + "/" + articles.size());// 序号
			holder.title.setText(article.getKConTitle());
			holder.subhead.setText(article.getContent());
			holder.summary.setText(article.getCoverUrl());// 内容梗概
			bindPraiseButton(holder.praiseButton, article.isPublished(), article.getViewCount());

			// 处理剧情
			if (this.article != null && this.article.getComments() != null &&this.article.getComments().size() != 0) {
				holder.storyTitle1.setText(((DetailContentStory) this.article.getComments().get(0)).getStoryTitle());
				// In out mode the first story's text is still set but hidden, so only its title
				// stays visible.
				if (isOutMode) {
					holder.changeText1.setVisibility(View.GONE);
					holder.changeText1.setText(((DetailContentStory) this.article.getComments().get(0)).getStoryContent());
					holder.changeBtn1.setVisibility(View.GONE);
					holder.upLine.setVisibility(View.GONE);
				} else {
					// Full mode shows upLine, which out mode hides.
					holder.upLine.setVisibility(View.VISIBLE);
					if (this.article.getComments() != null && this.article.getComments().size() == 1) {
						holder.changeBtn1.setVisibility(View.VISIBLE);
						this.setReadCount(holder.changeBtn1, article.getContentId());
					} else
						holder.changeBtn1.setVisibility(View.GONE);

					holder.changeText1.setText(((DetailContentStory) this.article.getComments().get(0)).getStoryContent());
					bindTextContextMenu(holder.changeText1);

				}
			}

			List storys = this.article.getComments();
			// Out mode hides the second story whatever the story count.
			if (storys != null && storys.size() == 2 && !isOutMode) {
				holder.storyLayout.setVisibility(View.VISIBLE);
				holder.storyTitle2.setText(((DetailContentStory) this.article.getComments().get(1)).getStoryTitle());
				holder.changeText2.setText(((DetailContentStory) storys.get(1)).getStoryContent()+"");

				this.setReadCount(holder.changeBtn2, article.getContentId());
				bindTextContextMenu(holder.changeText2);
			} else {
				holder.storyLayout.setVisibility(View.GONE);
			}

		} else {
			boolean nightMode=AppConfig.prefs.getBoolean("isNightMode",false);
			AppConfig.textColor=nightMode ? 0x99ffffff : color;
			AppConfig.nameColor=!nightMode?AppConfig.prefs.getInt("whole_bg", 0xffff7200):0xffffffff;
		
			commentHolder.userName.setTextColor(AppConfig.nameColor);
			commentHolder.sendDate.setTextColor(AppConfig.textColor);
			commentHolder.comment.setTextColor(AppConfig.textColor);
			// Out mode: the row shows an article title instead of a reply, so the reply views are
			// hidden and the method returns before comments is read.
			if (isOutMode) {
				// 列出其他百科的标题，点击后通知切换
				commentHolder.avatar.setVisibility(View.GONE);
				commentHolder.userName.setVisibility(View.GONE);
				commentHolder.sendDate.setVisibility(View.GONE);
				// Row 1 shows the first article: serial 0 and the text 1、 followed by its title.
				int serial = position - 1;
				commentHolder.comment.setText(position + "、" + ((DetailContent) articles.get(serial)).getKConTitle());
				commentHolder.comment.setTextSize(17);
				// The article index is kept in the tag for onClick, which forwards it through
				// handler.
				commentHolder.comment.setTag(serial);
				// The listener goes on the comment text view, whose id is the one onClick switches
				// on.
				commentHolder.comment.setOnClickListener(this);
				return;
			}

			// Full mode: bind the reply at position - 1.
			DetailContentComment comment = (DetailContentComment) comments.get(position - 1);
			int commentCount = comments.size();
			// Avatar, name and text are made visible or set only when the matching value is
			// non-null; otherwise they keep the state the recycled row already had.
			if(comment !=null&&comment.getUserAvatarUrl() !=null)
			commentHolder.avatar.setVisibility(View.VISIBLE);
			loadAvatar(commentHolder.avatar, comment.getUserAvatarUrl());
			if(comment !=null&&comment.getUserName() !=null)
			commentHolder.userName.setVisibility(View.VISIBLE);
			// Same downward numbering as the other bind methods.
			commentHolder.userName.setText(formatTitle(commentCount - position + 1, comment.getUserName(), comment.getScore()));
			commentHolder.sendDate.setText(DateUtil.formatRelativeTime(
					DateUtil.parseDateTime(comment.getCommentDate()), Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
							.getTime()));
			if(comment !=null&&comment.getUserComText() !=null)
			commentHolder.comment.setText(((DetailContentComment) comments.get(position - 1)).getUserComText());
		}

	}

	/**
	 * Builds the name line, e.g. index 3, name user and score 2 give 3. user [2级].
	 */
	private String formatTitle(int index, String userName, int score) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(index).append(". ").append(userName).append(" [").append(score).append("级]");
		return sb.toString();
	}

	/**
	 * Inflates the viewMode 2 reply layout and caches its four views in the holder; the position
	 * argument is not read.
	 */
	private View inflateCommentTwo(CommentTwoHolder holder, int position) {
		View commentView = View.inflate(activity, R.layout.contentdetail_listview_item_layout_copytwo, null);
		holder.avatar = (ImageView) commentView.findViewById(R.id.user_img_two);
		holder.userName = (TextView) commentView.findViewById(R.id.user_name_two);
		holder.comment = (TextView) commentView.findViewById(R.id.detailcontent_comment_txt_two);
		holder.sendDate = (TextView) commentView.findViewById(R.id.detail_senddate_two);
		return commentView;
	}

	/**
	 * Caches the views of the viewMode 2 header layout, so binding never has to look them up
	 * again.
	 */
	private View inflatePageTwo(PageTwoHolder holder) {
		View content = View.inflate(activity, R.layout.detailcontent_layout_content_listview_item_one_pagetwo, null);
		holder.image = (ImageView) content.findViewById(R.id.kConImgUrl_two);// 百科图片
		holder.serial = (TextView) content.findViewById(R.id.kConSerial_two);// 百科序号
		holder.summary = (TextView) content.findViewById(R.id.kConSummary_two);// 百科梗概
		holder.praiseButton = (Button) content.findViewById(R.id.detailcontent_praise_btn_two);
		holder.title = (TextView) content.findViewById(R.id.kConTitle_two);// 百科标题
		holder.subhead = (TextView) content.findViewById(R.id.kConSubhead_two);// 百科副标题
		holder.storyTitle1 = (TextView) content.findViewById(R.id.storyTitle1_two);// 剧情1标题
		holder.changeText1 = (TextView) content.findViewById(R.id.detailcontent_changetxt1_two);// 剧情1内容
		holder.changeBtn1 = (TextView) content.findViewById(R.id.detailcontent_changBtn1_two);// 剧情1阅读次数

		holder.storyLayout = (LinearLayout) content.findViewById(R.id.storyviewtwovisable_two);// 剧情2内容
		holder.storyTitle2 = (TextView) content.findViewById(R.id.storyTitle2_two);// 剧情2标题
		holder.changeText2 = (TextView) content.findViewById(R.id.detailcontent_changetxt2_two);// 剧情内容2
		holder.changeBtn2 = (TextView) content.findViewById(R.id.detailcontent_changBtn2_two);// 剧情2阅读次数
		// 处理底部显示
		holder.bottomLine = content.findViewById(R.id.detail_bottom_line_view_two);
		holder.upLine = content.findViewById(R.id.detail_up_line_view_two);

		return content;
	}

	/**
	 * Inflates the viewMode 1 reply layout and caches its four views; position is not read.
	 */
	private View inflateCommentOne(CommentOneHolder holder, int position) {
		View commentView = View.inflate(activity, R.layout.contentdetail_listview_item_layout_copyone, null);
		holder.avatar = (ImageView) commentView.findViewById(R.id.user_img_one);
		holder.userName = (TextView) commentView.findViewById(R.id.user_name_one);
		holder.comment = (TextView) commentView.findViewById(R.id.detailcontent_comment_txt_one);
		holder.sendDate = (TextView) commentView.findViewById(R.id.detail_senddate_one);
		return commentView;
	}

	private void loadAvatar(ImageView avatar, String avatarUrl) {
		String prefix = "http://203.0.113.10:8080/app-service/resource/img/";
		if (avatarUrl.startsWith("http://") == false)
			avatarUrl = prefix + avatarUrl;
		
		DisplayImageOptions imageOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageForEmptyUri(R.drawable.jpround).showImageOnFail(R.drawable.jpround).cacheInMemory(false).cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();
		ImageLoader.getInstance().displayImage(avatarUrl, avatar, imageOption);
	}

	/**
	 * Caches the views of the viewMode 1 header layout.
	 */
	private View inflatePageOne(PageOneAltHolder holder) {
		View content = LayoutInflater.from(activity).inflate(R.layout.detailcontent_layout_content_listview_item_one_pageone, null);
		holder.image = (ImageView) content.findViewById(R.id.kConImgUrl_one);// 百科图片
		holder.serial = (TextView) content.findViewById(R.id.kConSerial_one);// 百科序号
		holder.summary = (TextView) content.findViewById(R.id.kConSummary_one);// 百科梗概
		holder.praiseButton = (Button) content.findViewById(R.id.detailcontent_praise_btn_one);
		holder.title = (TextView) content.findViewById(R.id.kConTitle_one);// 百科标题
		holder.subhead = (TextView) content.findViewById(R.id.kConSubhead_one);// 百科副标题
		holder.storyTitle1 = (TextView) content.findViewById(R.id.storyTitle1_one);// 剧情1标题
		holder.changeText1 = (TextView) content.findViewById(R.id.detailcontent_changetxt1_one);// 剧情1内容
		holder.changeBtn1 = (TextView) content.findViewById(R.id.detailcontent_changBtn1_one);// 剧情1阅读次数

		this.article.getComments();

		holder.storyLayout = (LinearLayout) content.findViewById(R.id.storyviewtwovisable_one);// 剧情2内容
		holder.storyTitle2 = (TextView) content.findViewById(R.id.storyTitle2_one);// 剧情2标题
		holder.changeText2 = (TextView) content.findViewById(R.id.detailcontent_changetxt2_one);// 剧情2内容
		holder.changeBtn2 = (TextView) content.findViewById(R.id.detailcontent_changBtn2_one);// 剧情2阅读次数

		// 处理底部显示
		holder.bottomLine = content.findViewById(R.id.detail_bottom_line_view_one);
		holder.upLine = content.findViewById(R.id.detail_up_line_view_one);

		return content;
	}

	/**
	 * Inflates the reply layout shared by modes -1 and 0; its text id detailcontent_comment_txt is
	 * the one onClick handles.
	 */
	private View inflateComment(CommentHolder holder, int position) {
		View commentView = View.inflate(activity, R.layout.contentdetail_listview_item_layout, null);
		holder.avatar = (ImageView) commentView.findViewById(R.id.user_img);
		holder.userName = (TextView) commentView.findViewById(R.id.user_name);
		holder.comment = (TextView) commentView.findViewById(R.id.detailcontent_comment_txt);
		holder.sendDate = (TextView) commentView.findViewById(R.id.detail_senddate);
		return commentView;
	}

	/**
	 * Caches the header views of the layout shared by modes -1 and 0.
	 */
	private View inflateFull(PageOneHolder holder) {

		View content = View.inflate(activity, R.layout.detailcontent_layout_content_listview_item_one, null);
		holder.image = (ImageView) content.findViewById(R.id.kConImgUrl);// 百科图片
		holder.serial = (TextView) content.findViewById(R.id.kConSerial);// 百科序号
		holder.title = (TextView) content.findViewById(R.id.kConTitle);// 百科标题
		holder.subhead = (TextView) content.findViewById(R.id.kConSubhead);// 百科副标题
		holder.summary = (TextView) content.findViewById(R.id.kConSummary);// 百科梗概
		holder.praiseButton = (Button) content.findViewById(R.id.detailcontent_praise_btn);
		holder.storyTitle1 = (TextView) content.findViewById(R.id.storyTitle1);// 剧情内容标题1
		holder.changeText1 = (TextView) content.findViewById(R.id.detailcontent_changetxt1);// 剧情内容1
		holder.changeBtn1 = (TextView) content.findViewById(R.id.detailcontent_changBtn1);// 剧情内容1阅读次数

		// 处理底部显示
		holder.bottomLine = content.findViewById(R.id.detail_bottom_line_view);
		holder.upLine = content.findViewById(R.id.detail_up_line_view);

		holder.storyLayout = (LinearLayout) content.findViewById(R.id.storyviewtwovisable);// 剧情内容2
		holder.storyTitle2 = (TextView) content.findViewById(R.id.storyTitle2);// 剧情内容标题2
		holder.changeText2 = (TextView) content.findViewById(R.id.detailcontent_changetxt2);// 剧情内容2
		holder.changeBtn2 = (TextView) content.findViewById(R.id.detailcontent_changBtn2);// 剧情内容2阅读次数

		return content;
	}

	/**
	 * Sets the count text and picks the liked or unliked background and text color from
	 * isPublished; each bind attaches a new PraiseClickListener built with this adapter.
	 */
	private void bindPraiseButton(Button btn, boolean isPublished, int praiseCount) {
		btn.setText(praiseCount+"");
		if (isPublished == true) {
			btn.setBackgroundResource(R.drawable.dianzanok);
			btn.setTextColor(Color.RED);
		} else {
			btn.setBackgroundResource(R.drawable.dianzan);
			btn.setTextColor(Color.GRAY);
		}
		btn.setOnClickListener(new PraiseClickListener(this));
	}

	/**
	 * Header views of the mode -1 and 0 layout, filled by inflateFull and stored as the view's
	 * R.id.holder tag.
	 */
	private static class PageOneHolder {
		ImageView image; // 百科图片

		TextView serial; // 百科序号

		TextView title; // 百科标题
		TextView subhead;// 百科副标题

		TextView summary; // 百科梗概

		Button praiseButton; // 点赞按钮

		TextView storyTitle1; // 剧情内容标题1
		TextView changeText1; // 剧情内容1
		TextView changeBtn1; // 剧情阅读次数1

		LinearLayout storyLayout; // 布局里面包含剧情box2

		TextView storyTitle2;
		TextView changeText2;
		TextView changeBtn2;

		View upLine;

		View bottomLine;
	}

	/**
	 * Reply views of the mode -1 and 0 layout, filled by inflateComment.
	 */
	private static class CommentHolder {
		ImageView avatar;

		TextView userName;

		TextView comment;

		TextView sendDate;
	}

	/**
	 * Header views for viewMode 1, filled by inflatePageOne; same fields as PageOneHolder, taken
	 * from the _one layout.
	 */
	private static class PageOneAltHolder {
		ImageView image; // 百科图片

		TextView serial; // 百科序号

		TextView title; // 百科标题
		TextView subhead;// 百科副标题

		TextView summary; // 百科梗概

		Button praiseButton; // 点赞按钮

		TextView storyTitle1; // 剧情内容标题1
		TextView changeText1; // 剧情内容1
		TextView changeBtn1; // 剧情阅读次数1

		LinearLayout storyLayout; // 布局里面包含剧情box2

		TextView storyTitle2;
		TextView changeText2;
		TextView changeBtn2;

		View upLine;

		View bottomLine;
	}

	/**
	 * Header views for viewMode 2, filled by inflatePageTwo.
	 */
	private static class PageTwoHolder {
		ImageView image; // 百科图片

		TextView serial; // 百科序号

		TextView title; // 百科标题
		TextView subhead; // 百科副标题

		TextView summary; // 百科梗概

		Button praiseButton; // 点赞按钮

		TextView storyTitle1; // 剧情内容标题1
		TextView changeText1; // 剧情内容1
		TextView changeBtn1; // 剧情阅读次数1

		LinearLayout storyLayout; // 布局里面包含剧情box2

		TextView storyTitle2;
		TextView changeText2;
		TextView changeBtn2;

		View upLine;

		View bottomLine;
	}

	/**
	 * Reply views for viewMode 2, filled by inflateCommentTwo.
	 */
	private static class CommentTwoHolder {
		ImageView avatar; // 评论用户头像

		TextView userName; // 评论昵称

		TextView comment; // 评论内容

		TextView sendDate; // 评论发布时间
	}

	/**
	 * Reply views for viewMode 1, filled by inflateCommentOne.
	 */
	private static class CommentOneHolder {
		ImageView avatar; // 评论用户头像

		TextView userName; // 评论昵称

		TextView comment; // 评论内容

		TextView sendDate; // 评论发布时间
	}

	/**
	 * Posts one praise record from a background thread; the URL comes in as the first execute
	 * argument, and the task result is always null.
	 */
	class PraiseUploadTask extends AsyncTask {
		private DetailContent item;

		/**
		 * Sent as isPraise.
		 */
		private int praised;

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Object doInBackground(Object... params) {
			
			// The execute arguments are treated as Strings; params[0] is the target URL.
			return postPraise((String[])params);
		}

		public PraiseUploadTask(DetailContent item, int praised) {
			super();
			this.item = item;
			this.praised = praised;
		}

		// 把点赞信息提交到服务端
		protected String postPraise(String... params) {
			// The JSON carries userId from AppConfig, kConId taken from the item's getWordCount,
			// and isPraise; nothing is posted when item is null.
			JSONObject userId = new JSONObject();
			if (this.item != null) {
				try {
					userId.put("userId", AppConfig.userId);

					userId.put("kConId", this.item.getWordCount());

					userId.put("isPraise", this.praised);
					com.httpkit.core.util.LogUtils.d(userId.toString());
					
					// Posted with the content argument; no response is read.
					HttpHelper.post(userId.toString(), params[0], "content");
				} catch (JSONException e) {
					// A JSON error is only printed, so the task still finishes normally with null.
					e.printStackTrace();
				}
			}

			return null;
		}

	}

	/**
	 * Row 0 is the header, the last row is the footer, and every row between them is a comment
	 * row: with 7 rows, 0 is the header, 6 the footer and 1 to 5 comments.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return VIEW_TYPE_HEADER;
		else if (position == (getCount() - 1))
			return VIEW_TYPE_FOOTER;
		return VIEW_TYPE_COMMENT;
	}

	/**
	 * ListView uses this to keep separate recycle pools, which is what lets getView cast the
	 * stored holders by type.
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Only taps on detailcontent_comment_txt send a message; out mode wires these for the article
	 * titles. arg1 carries the article index from the tag, and what is 2730.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.detailcontent_comment_txt:
			int serial = (Integer) v.getTag();
			Message msg=handler.obtainMessage();
			msg.arg1=serial;
			msg.what=2730;
			handler.sendMessage(msg);
			
			break;
		}
	}

	/**
	 * Opens the context menu registered for the view and returns true, so the press is consumed
	 * and no click follows.
	 */
	@Override
	public boolean onLongClick(View v) {
		v.showContextMenu();
		return true;
	}
}
