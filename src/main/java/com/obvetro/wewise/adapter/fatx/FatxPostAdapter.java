/*
 * List adapter that shows one post followed by its comments. Row 0 is the post itself and each
 * later row is a comment, so the count is the comment count plus one. getView inflates or reuses
 * one of two layouts, keeping a holder under a separate tag key for each. It then recolours the
 * row from the night-mode preference, writing the chosen colours and icons into shared AppConfig
 * fields before applying them. The adapter is also the click listener for every control it binds,
 * and onClick dispatches by view id to open profiles, view the image, toggle a praise, share, or
 * delete or report. A praise updates the post model and the count text at once, then calls
 * HttpUtils with +1 or -1.
 */
package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.model.PostComment;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.util.DateUtil;
import com.obvetro.wewise.util.HttpUtils;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class FatxPostAdapter extends ShareBaseAdapter implements View.OnClickListener {
    private Handler handler;
    private DisplayImageOptions imageOptions;
    /**
     * Holds the text of the last long-pressed content view, written by CopyMenuListener. Because
     * it is static, every adapter instance shares this one value.
     */
    public static String lastCopiedText = "";
    // 打开用户发表列表的意图。
    private Intent profileIntent;
    private Activity hostActivity;
    /**
     * Set and read only within the onClick call for the post image.
     */
    private String clickedImageUrl;
    private UserPost currentPost;
    /**
     * Set and read only within the onClick call for a comment's avatar or name.
     */
    private PostComment clickedComment;
    public boolean isPrizeActivity = false;// 判断是否为有奖活动
    // 放大动画，用于点赞。。
    private Animation praiseAnim;

    /**
     * The post may be null; getCount then reports zero rows, so the list never asks getView for
     * any.
     */
    public FatxPostAdapter(UserPost post, Activity activity, String activityType, Handler handler) {
        super(activity);
        this.currentPost = post;
        this.hostActivity = activity;
        this.handler = handler;
        imageOptions = ImageUtils.defaultDisplayOptions();
        praiseAnim = AnimationUtils.loadAnimation(activity,
                R.anim.imgdian_up);
        // An exact string match; a null activityType is fine because equals is called on the
        // literal.
        if (("有奖活动").equals(activityType)) {
            isPrizeActivity = true;
        }

    }

    @Override
    public int getCount() {
        // For example, a post with 3 comments gives 4 rows: position 0 is the post and positions 1
        // to 3 map to comments 0 to 2. A null comments list hides the post row as well.
        return currentPost == null || currentPost.getComments() == null ? 0 : 1 + currentPost.getComments().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object, so callers receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the post row; every returned type must stay below getViewTypeCount,
        // which is 2.
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostHolder postHolder = null;
        CommentHolder commentHolder = null;

        int itemViewType = getItemViewType(position);
        // A recycled view arrives for the same type, so the holder under the matching tag key is
        // already present.
        if (convertView == null) {
            if (itemViewType == 0) {
                postHolder = new PostHolder();
                convertView = View.inflate(hostActivity,
                        R.layout.fatxactivity_listview_item_send_layout, null);
                postHolder.userImage = (ImageView) convertView.findViewById(R.id.user_img);
                postHolder.fatxView = convertView.findViewById(R.id.fatx_view);
                postHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                postHolder.fatxImage = (ImageView) convertView.findViewById(R.id.fatx_img);
                postHolder.praiseButton = (ImageButton) convertView.findViewById(R.id.fatx_praise);
                postHolder.reportButton = (ImageButton) convertView.findViewById(R.id.fatx_report);
                postHolder.praiseCount = (TextView) convertView.findViewById(R.id.praisecount);
                postHolder.commentCount = (TextView) convertView.findViewById(R.id.commentcount);
                postHolder.userLevel = (TextView) convertView.findViewById(R.id.userlevel_txt);
                postHolder.shareButton = (ImageButton) convertView.findViewById(R.id.fatx_userfatx_share);
                postHolder.shareText = (TextView) convertView.findViewById(R.id.fatx_share_txt);
                postHolder.contentText = (TextView) convertView.findViewById(R.id.fatx_content_txt);
                postHolder.horizontalSplit = convertView.findViewById(R.id.view_horizontalSplitLine);
                postHolder.verticalSplit1 = convertView.findViewById(R.id.view_verticalSplitLine1);
                postHolder.verticalSplit2 = convertView.findViewById(R.id.view_verticalSplitLine2);
                postHolder.verticalSplit3 = convertView.findViewById(R.id.view_verticalSplitLine3);
                postHolder.fatxThumb = (ImageView) convertView.findViewById(R.id.fatx_userfatx);
                // Post and comment holders use different tag keys, holder and holder2, and each
                // branch below reads only its own key.
                convertView.setTag(R.id.holder, postHolder);
            } else {
                commentHolder = new CommentHolder();
                convertView = View.inflate(hostActivity,
                        R.layout.fatxcomment_listview_item_other_layout, null);
                commentHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_listViewItem);
                commentHolder.userName = (TextView) convertView.findViewById(R.id.fatxcomment_user_name);
                commentHolder.userImage = (ImageView) convertView.findViewById(R.id.comment_userImg);
                commentHolder.dateText = (TextView) convertView.findViewById(R.id.commentdate);
                commentHolder.contentText = (TextView) convertView.findViewById(R.id.fatxcomment_content_txt);
                convertView.setTag(R.id.holder2, commentHolder);
            }
        } else {
            if (itemViewType == 0) {
                postHolder = (PostHolder) convertView.getTag(R.id.holder);
            } else {
                commentHolder = (CommentHolder) convertView.getTag(R.id.holder2);
            }
        }

        // Built anew for every row. It draws corners rounded to radius 20, shows the jpround image
        // for empty or failed loads, and caches on disk only.
        DisplayImageOptions miniOption = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageForEmptyUri(R.drawable.jpround)
                .showImageOnFail(R.drawable.jpround)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
                .build();

        if (itemViewType == 0) {
            // Night mode is read on every bind, so a changed preference shows when rows are next
            // redrawn. The results go into static AppConfig fields, shared with any other code
            // that reads them.
            boolean isNightMode = AppConfig.prefs.getBoolean(
                    "isNightMode", false);
            if (isNightMode) {
                AppConfig.itemBgColor = 0x99000000;
                AppConfig.userNameColor = (0xFFFFFFFF);
                AppConfig.levelBgRes = (R.drawable.tv_level_bg);
                AppConfig.levelTextColor = (Color.WHITE);
                AppConfig.contentTextColor = (0x99FFFFFF);
                AppConfig.horizontalLineColor = (0x11FFFFFF);
                AppConfig.verticalLineColor = (0x11FFFFFF);
                AppConfig.praiseCountColor = (0x99FFFFFF);
                AppConfig.commentCountColor = (0x99FFFFFF);
                AppConfig.shareTextColor = (0x99FFFFFF);
                AppConfig.praiseIconRes = (R.drawable.dianzan_night);
                AppConfig.commentIconRes = (R.drawable.comment_night);
                AppConfig.shareIconRes = (R.drawable.share_night);
                AppConfig.moreIconRes = (R.drawable.more_night);
                AppConfig.deleteIconRes = (R.drawable.delete_night);

            } else {
                AppConfig.itemBgColor = (Color.WHITE);
                // Day mode colours the name with the saved whole_bg colour, defaulting to
                // 0xFFFF7200.
                AppConfig.userNameColor = (AppConfig.prefs.getInt(
                        "whole_bg", 0xFFFF7200));
                AppConfig.levelBgRes = (R.drawable.tv_level_bg_day);
                AppConfig.levelTextColor = (Color.BLACK);
                AppConfig.contentTextColor = (0x99000000);
                AppConfig.horizontalLineColor = (0x11000000);
                AppConfig.verticalLineColor = (0x11000000);
                AppConfig.praiseCountColor = (0x99000000);
                AppConfig.commentCountColor = (0x99000000);
                AppConfig.shareTextColor = (0x99000000);
                AppConfig.praiseIconRes = (R.drawable.dianzan);
                AppConfig.commentIconRes = (R.drawable.fatx_comment);
                AppConfig.shareIconRes = (R.drawable.fatxshare);
                AppConfig.moreIconRes = (R.drawable.more_day);
                AppConfig.deleteIconRes = (R.drawable.delete_day);
            }
            postHolder.fatxView.setBackgroundColor(AppConfig.itemBgColor);
            postHolder.userName.setTextColor(AppConfig.userNameColor);
            postHolder.userLevel.setTextColor(AppConfig.levelTextColor);
            postHolder.userLevel.setBackgroundResource(AppConfig.levelBgRes);
            postHolder.contentText.setTextColor(AppConfig.contentTextColor);
            postHolder.horizontalSplit.setBackgroundColor(AppConfig.horizontalLineColor);
            postHolder.verticalSplit1.setBackgroundColor(AppConfig.verticalLineColor);
            postHolder.verticalSplit2.setBackgroundColor(AppConfig.verticalLineColor);
            postHolder.verticalSplit3.setBackgroundColor(AppConfig.verticalLineColor);
            postHolder.fatxThumb.setImageResource(AppConfig.commentIconRes);
            postHolder.shareButton.setImageResource(AppConfig.shareIconRes);
            postHolder.shareText.setTextColor(AppConfig.shareTextColor);
            String userHeadLink = this.currentPost.getUserInfo().getImgUrl();
            // Empty or null links skip both the avatar load and its click listener.
            if (!"".equals(userHeadLink) && userHeadLink != null) {
                postHolder.userImage.setTag(userHeadLink);
                if (userHeadLink.contains("http://")) {
                    ImageLoader.getInstance().displayImage(userHeadLink, postHolder.userImage, miniOption);
                } else {
                    ImageLoader.getInstance().displayImage(
                            "http://203.0.113.25:8080/example-service/resource/smallimg/" + userHeadLink,
                            postHolder.userImage, miniOption);
                }
                postHolder.userImage.setOnClickListener(this);
            }
            String imageUrl = this.currentPost.getPostImage();
            // Only values longer than 20 characters count as an image; shorter ones hide the image
            // view. The tag keeps the raw value, and onClick prefixes it again if needed.
            if (imageUrl != null && !"".equals(imageUrl) && imageUrl.length() > 20) {
                postHolder.fatxImage.setVisibility(View.VISIBLE);
                postHolder.fatxImage.setTag(imageUrl);
                String link = imageUrl;
                if (!link.startsWith("http://")) {
                    link = "http://203.0.113.25:8080/example-service/resource/img/" + link;
                }
                DisplayImageOptions postImageOptions = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .showImageForEmptyUri(R.drawable.hello)
                        .showImageOnFail(R.drawable.hello)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();


                ImageLoader.getInstance().displayImage(link, postHolder.fatxImage, postImageOptions);
                postHolder.fatxImage.setOnClickListener(this);
            } else {
                postHolder.fatxImage.setVisibility(View.GONE);
            }
            postHolder.userLevel.setText(this.currentPost.getUserInfo().getLevelName() + "级");
            postHolder.userName.setTag(this.currentPost);
            String userName = this.currentPost.getUserInfo().getNickname();
            // Names are cut to their first 8 characters. A null name is shown as the text "null"
            // through String.valueOf.
            if (userName != null && userName.length() > 8) {
                userName = userName.substring(0, 8);
            }
            StringBuilder userNameString = new StringBuilder(String.valueOf(userName));
            postHolder.userName.setText(userNameString.toString());
            postHolder.userName.setOnClickListener(this);

            // isDeleted picks the delete icon here, and in onClick it picks the delete
            // confirmation instead of the report popup.
            if (currentPost.isDeleted()) {
                postHolder.reportButton.setImageResource(AppConfig.deleteIconRes);
            } else {
                postHolder.reportButton.setImageResource(AppConfig.moreIconRes);
            }
            postHolder.reportButton.setOnClickListener(this);
            // 发表内容的点赞按钮监听。
            postHolder.praiseButton.setTag(R.id.p, position);
            postHolder.praiseCount.setText(currentPost.getPraiseCount() + "");
            postHolder.praiseButton.setTag(R.id.praisecountid, postHolder.praiseCount);
            postHolder.praiseButton.setTag(currentPost.getPostId());
            // The red count and the dianzanok image mark a praised post. onClick later tells the
            // state by comparing the button's drawable with dianzanok, so this image must match
            // the model.
            if (currentPost.isUserPraised()) {
                postHolder.praiseCount.setTextColor(Color.RED);
                postHolder.praiseButton.setImageResource(R.drawable.dianzanok);
            } else {
                postHolder.praiseCount.setTextColor(AppConfig.praiseCountColor);
                postHolder.praiseButton.setImageResource(AppConfig.praiseIconRes);
            }
            postHolder.praiseButton.setOnClickListener(this);
            // 发表内容的分享按钮监听。
            postHolder.shareButton.setTag(currentPost.getPostContent());
            postHolder.shareButton.setOnClickListener(this);
            postHolder.shareText.setTag(currentPost.getPostContent());
            postHolder.shareText.setOnClickListener(this);
            postHolder.commentCount.setText(currentPost.getCommentCount() + "");
            postHolder.commentCount.setTextColor(AppConfig.commentCountColor);
            if (currentPost.getPostContent() != null) {
                postHolder.contentText.setText(currentPost.getPostContent());
            }
            // Lifts any line limit so the full post text shows.
            postHolder.contentText.setMaxLines(Integer.MAX_VALUE);
            // Re-registers the menu on every bind. Each new CopyMenuListener reads the view's text
            // at the moment the menu opens.
            bindContextMenu(postHolder.contentText);
        } else {
            // Comment rows read the same preference but set only the background, name and text
            // colours.
            if (AppConfig.prefs.getBoolean("isNightMode", false)) {
                AppConfig.itemBgColor = 0x99000000;
                AppConfig.userNameColor = (0xFFFFFFFF);
                AppConfig.contentTextColor = (0x99FFFFFF);
            } else {
                AppConfig.itemBgColor = (Color.WHITE);
                AppConfig.userNameColor = (AppConfig.prefs.getInt("whole_bg", 0xFFFF7200));
                AppConfig.contentTextColor = (0x99000000);
            }
            commentHolder.itemLayout.setBackgroundColor(AppConfig.itemBgColor);
            commentHolder.userName.setTextColor(AppConfig.userNameColor);
            commentHolder.dateText.setTextColor(AppConfig.contentTextColor);
            commentHolder.contentText.setTextColor(AppConfig.contentTextColor);
            // Subtracting 1 skips the post row: position 1 maps to the first comment.
            PostComment comment = (PostComment) currentPost.getComments().get(position - 1);

            if (comment != null) {
                String userLink = comment.getUserHeadUrl();
                if (!userLink.startsWith("http://")) {
                    userLink = "http://203.0.113.25:8080/example-service/resource/img/" + comment.getUserHeadUrl();
                }
                ImageLoader.getInstance().displayImage(userLink, commentHolder.userImage, miniOption);
                commentHolder.userImage.setTag(comment);
                commentHolder.userImage.setOnClickListener(this);
                String userName = comment.getUserName();
                if (userName.length() > 8) {
                    userName = userName.substring(0, 8);
                }
                // The number counts down from the post's comment count. With 5 comments, position
                // 1 shows 5 and position 5 shows 1, so the first listed comment gets the highest
                // number.
                StringBuilder userNameString = new StringBuilder(currentPost.getCommentCount() - position + 1
                        + ". " + userName).append(" [" + comment.getUserLevel() + "级]");
                commentHolder.userName.setTag(comment);
                commentHolder.userName.setText(userNameString.toString());
                commentHolder.userName.setOnClickListener(this);
                commentHolder.contentText.setText(comment.getCommentContent());
                // Calendar.getTime returns the current instant whatever zone id is given, so the
                // relative time does not depend on that id.
                commentHolder.dateText.setText(DateUtil.formatRelativeTime(DateUtil
                                .parseDateTime(comment.getCommentDate()),
                        Calendar.getInstance(TimeZone.getTimeZone("GTM+8")).getTime()));
            }
        }
        return convertView;
    }

    /**
     * registerForContextMenu installs the activity as the view's menu creator. The next line
     * replaces it with CopyMenuListener, so the activity's own onCreateContextMenu is not called
     * for this view.
     */
    private void bindContextMenu(TextView textView) {
        hostActivity.registerForContextMenu(textView);
        textView.setOnCreateContextMenuListener(new CopyMenuListener(this, textView));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_img:// 发帖人头像点击
            case R.id.user_name:// 点击名字
                // When the host activity was opened with this same userId extra, only a toast is
                // shown. Otherwise MyPostActivity opens with a title built from the nickname and
                // the user id.
                if (hostActivity.getIntent().getIntExtra("userId", 0) == this.currentPost.getUserInfo().getUserId()) {
                    ToastUtil.show(this.hostActivity, "亲……发帖信息已经显示了哦");
                    break;
                }
                profileIntent = new Intent(hostActivity, MyPostActivity.class);

                profileIntent.putExtra("title", this.currentPost.getUserInfo().getNickname() + "的发表");
                profileIntent.putExtra("userId", this.currentPost.getUserInfo().getUserId());
                hostActivity.startActivity(profileIntent);
                break;
            // 点击发表图片。
            case R.id.fatx_img:
                // The tag holds the raw image value stored in getView.
                clickedImageUrl = (String) v.getTag();
                if (clickedImageUrl != null && !"".equals(clickedImageUrl)) {

                    if (!clickedImageUrl.contains("http://")) {
                        clickedImageUrl = "http://203.0.113.25:8080/example-service/resource/img/" + clickedImageUrl;
                    }

                    openPicture(clickedImageUrl);
                }
                break;
            case R.id.fatx_praise:// 点赞或取消点赞。
                // The toggle runs only when MyApplication.checkNetworkWithToast returns true.
                if (MyApplication.checkNetworkWithToast(this.hostActivity)) {
                    ImageButton button = (ImageButton) v;
                    TextView praiseCount = (TextView) v.getTag(R.id.praisecountid);
                    Drawable praiseDrawable = button.getDrawable();
                    // The praised state is read from the button's current drawable, matched by
                    // constant state against dianzanok, not from currentPost.isUserPraised.
                    if (praiseDrawable.getConstantState().equals(
                            hostActivity.getResources().getDrawable(R.drawable.dianzanok)
                                    .getConstantState())) {
                        // 取消点赞，点赞数减1。
                        button.setImageResource(AppConfig.praiseIconRes);
                        praiseCount.setTextColor(AppConfig.praiseCountColor);
                        currentPost.setUserPraised(false);
                        currentPost.setPraiseCount(currentPost.getPraiseCount() - 1);
                        praiseCount.setText(currentPost.getPraiseCount() + "");
                        // Icon, colour and count have already changed locally. The request sends
                        // -1, and its result goes to the handler passed to the constructor.
                        HttpUtils.praise(
                                AppConfig.userId,
                                "http://203.0.113.25:8080/example-service/api/PostPraise_updatePraise.do",
                                this.hostActivity, "postpraise",
                                currentPost.getPostId(),
                                -1, this.handler);
                    } else {
                        // 点赞按钮点击放大动画,并实现图标替换.
                        if (praiseAnim != null) {
                            // The enlarge animation plays only if it loaded in the constructor.
                            button.setHovered(true);
                            button.startAnimation(praiseAnim);
                        }

                        currentPost.setUserPraised(true);// 设置用户点赞。
                        button.setImageResource(R.drawable.dianzanok);
                        praiseCount.setTextColor(Color.RED);
                        // For example, a count of 7 becomes 8 on praise and goes back to 7 on
                        // unpraise.
                        currentPost.setPraiseCount(currentPost.getPraiseCount() + 1);
                        praiseCount.setText(currentPost.getPraiseCount() + "");
                        HttpUtils.praise(
                                AppConfig.userId,
                                "http://203.0.113.25:8080/example-service/api/PostPraise_updatePraise.do",
                                this.hostActivity, "postpraise",
                                currentPost.getPostId(),
                                1, this.handler);
                    }
                }
                break;
            case R.id.fatx_userfatx_share:// 分享发表
            case R.id.fatx_share_txt:
                sharePost(currentPost);
                break;
            case R.id.fatx_report:// 自己的发表显示删除确认，否则弹出举报菜单
                if (currentPost != null) {
                    if (this.currentPost.isDeleted()) {
                        confirmDelete(this.currentPost, -17);
                    } else {
                        showReportPopup(this.hostActivity, this.currentPost, v);
                    }
                }
                break;
            case R.id.comment_userImg:// 评论列表的头像点击
            case R.id.fatxcomment_user_name:// 点击名字
                // getView stored the comment object as the tag of both the avatar and the name.
                clickedComment = (PostComment) v.getTag();
                if (this.hostActivity.getIntent().getIntExtra("userId", 0) == this.clickedComment
                        .getUserId()) {
                    ToastUtil.show(this.hostActivity, "亲……发帖信息已经显示了哦");
                    break;
                }
                profileIntent = new Intent(hostActivity, MyPostActivity.class);
                profileIntent.putExtra("title", this.clickedComment.getUserName() + "的发表");
                profileIntent.putExtra("userId", this.clickedComment.getUserId());
                hostActivity.startActivity(profileIntent);

                break;
            default:
                break;
        }
    }

    /**
     * Caches the post row's views so findViewById runs only when the row is first inflated; it is
     * stored under the holder tag key.
     */
    private static class PostHolder {
        View fatxView;
        ImageView userImage;
        ImageView fatxImage;
        TextView userName;
        TextView userLevel;
        ImageButton praiseButton;
        TextView praiseCount;
        TextView commentCount;
        ImageButton shareButton;
        TextView shareText;
        TextView contentText;
        ImageButton reportButton;
        View horizontalSplit;
        View verticalSplit1;
        View verticalSplit2;
        View verticalSplit3;
        ImageView fatxThumb;
    }

    /**
     * The same caching for comment rows, stored under the holder2 tag key.
     */
    private class CommentHolder {
        LinearLayout itemLayout;
        TextView userName;
        TextView dateText;
        ImageView userImage;
        TextView contentText;
    }
}
