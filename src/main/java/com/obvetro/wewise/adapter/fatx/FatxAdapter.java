/*
 * Shows one UserPost as a header row followed by one row per comment. getView inflates one of two
 * layouts by row type and caches a ViewHolder under R.id.holder. Header rows bind the author, the
 * praise and despise counts coloured by the user's state, and the share and comment buttons.
 * Comment rows bind the commenter and the text. onClick toggles praise and updates the post's flag
 * and count, opens the comment screen, or starts a share.
 */
package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.fatx.FatxContentActivity;
import com.obvetro.wewise.model.PostComment;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.util.HttpUtils;
import com.obvetro.wewise.util.MyApplication;

public class FatxAdapter extends BaseAdapter implements View.OnClickListener {
	private UserPost post;
	private Activity activity;
	private String title;

	/**
	 * This returns the same post instance that praise clicks change.
	 */
	public UserPost getPost() {
		return post;
	}

	public FatxAdapter(UserPost fatx, Activity activity, String title) {
		this.post = fatx;
		this.activity = activity;
		this.title = title;
	}

	@Override
	public int getCount() {
		// With null comments the list is empty, header included. With 3 comments there are 4 rows.
		return post.getComments() == null ? 0 : post.getComments().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Row 0 is the post header and the others are comments, so the list recycles each layout
	// only into its own kind of row.
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = activity.getLayoutInflater();
			// The layout choice here matches getItemViewType, so a recycled view always already
			// has the right layout and holder fields.
			if (position == 0) {
				convertView = inflater.inflate(
						R.layout.fatxshowuser_listview_lastitem_layout, null);

				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.user_img);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.user_name);

				holder.praiseButton = (Button) convertView
						.findViewById(R.id.fatx_praise);
				holder.despiseButton = (Button) convertView.findViewById(R.id.despisecount);
				holder.shareButton = (Button) convertView
						.findViewById(R.id.fatx_userfatx_share);
				holder.commentButton = (Button) convertView
						.findViewById(R.id.fatx_userfatx);

				holder.contentView = (TextView) convertView
						.findViewById(R.id.fatx_content_txt);

			} else {
				convertView = inflater
						.inflate(
								R.layout.fatxcomment_listview_item_other_layout,
								null);

				holder.commentUserView = (TextView) convertView
						.findViewById(R.id.fatxcomment_user_name);
				holder.commentContentView = (TextView) convertView
						.findViewById(R.id.fatxcomment_content_txt);

			}

			convertView.setTag(R.id.holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.holder);
		}
		if (position == 0) {
			holder.avatarView.setVisibility(View.VISIBLE);

			holder.nameView.setText(post.getUserInfo().getNickname());

			holder.praiseButton.setTag(R.id.p, position);
			holder.praiseButton.setText(post.getPraiseCount() + "");
			// The unkeyed tag holds the post id. The keyed tags hold the position and a reference
			// to the button itself, which onClick passes to toggleButtonColor as the count view.
			holder.praiseButton.setTag(post.getPostId());
			holder.praiseButton.setTag(R.id.praisecountid, holder.praiseButton);
			// Red with dianzanok means praised and grey with dianzan means not; onClick passes the
			// same two pairs to toggleButtonColor.
			if (post.isUserPraised()) {
				holder.praiseButton.setTextColor(Color.RED);
				holder.praiseButton.setBackgroundResource(R.drawable.dianzanok);
			} else {
				holder.praiseButton.setTextColor(Color.GRAY);
				holder.praiseButton.setBackgroundResource(R.drawable.dianzan);
			}
			holder.praiseButton.setOnClickListener(this);

			int despiseCount = post.getDespiseCount();
			holder.despiseButton.setText(despiseCount + "");
			holder.despiseButton.setTag(post.getPostId());
			// The despise button's colour follows isFollowed.
			if (post.isFollowed()) {
				holder.despiseButton.setTextColor(Color.RED);
				holder.despiseButton
						.setBackgroundResource(R.drawable.despiseok);
			} else {
				holder.despiseButton.setTextColor(Color.GRAY);
				holder.despiseButton.setBackgroundResource(R.drawable.despise);
			}
			holder.despiseButton.setOnClickListener(this);
			holder.shareButton.setTag(post.getPostContent());
			holder.shareButton.setOnClickListener(this);

			// Comments are non-null here, because getCount returns 0 rows when they are null.
			holder.commentButton.setText(post.getComments().size() + "");
			holder.commentButton.setOnClickListener(this);

			holder.contentView.setText(post.getPostContent());
			// The header shows the full post content with no line limit.
			holder.contentView.setMaxLines(Integer.MAX_VALUE);
			holder.contentView.setOnClickListener(this);

		} else {
			// Comment rows are offset by the header, so position 1 shows comment 0.
			PostComment p = (PostComment) post.getComments().get(position - 1);
			// 评论用户名
			holder.commentUserView.setText(p.getUserName());
			// 评论内容
			holder.commentContentView.setText(p.getCommentContent());
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fatx_praise:

			// Without a network the click changes nothing.
			if (!MyApplication.checkNetworkWithToast(activity)) {
				break;
			}

			Button praiseButton = (Button) v;

			int position = (Integer) v.getTag();

			// The returned value is the new praised state. True adds one to the post's count and
			// false takes one away, so the model follows the button.
			boolean check = HttpUtils
					.toggleButtonColor(praiseButton, (android.widget.TextView) v
							.getTag(R.id.praisecountid),
							post.getPraiseCount(), Color.GRAY,
							R.drawable.dianzan, Color.RED,
							R.drawable.dianzanok);
			post.setUserPraised(check);
			if (check) {
				post.setPraiseCount(post.getPraiseCount() + 1);
			} else {
				post.setPraiseCount(post.getPraiseCount() - 1);
			}

			break;
		case R.id.fatx_userfatx:
			// For elite posts, tapping comment does nothing.
			if (FatxContentActivity.isElitePost) {

			} else {

				// 进入答案评论的Activity
				Intent intent = new Intent(
						"com.obvetro.wewise.FatxShowUserCommentSendActivity");
				intent.putExtra("title", this.title);// 帖子标题
				// This putExtra call needs UserPost to be Serializable or Parcelable.
				intent.putExtra("data", post);

				MyApplication.getInstance().addActivity(activity);
				activity.startActivity(intent);
			}

			break;

		case R.id.fatx_userfatx_share:

			if (!MyApplication.checkNetworkWithToast(activity)) {
				break;
			}

			OnekeyShare oks = new OnekeyShare();

			oks.setTitle(this.title);
			// The share text is the post content tagged onto the button in getView.
			oks.setText((String) v.getTag());
			oks.show(activity);
			break;

		}
	}

	/**
	 * One holder class serves both row types: the header fields stay null in comment rows, and the
	 * comment fields stay null in header rows.
	 */
	private static class ViewHolder {
		ImageView avatarView;

		TextView nameView;

		TextView contentView;
		Button praiseButton;
		Button despiseButton;
		Button shareButton;
		Button commentButton;

		TextView commentUserView;
		TextView commentContentView;

	}

}
