/*
 * Binds a list of DetailContentComment objects into numbered comment rows showing avatar, user
 * line, text and relative date, styled by the night-mode preference read on every bind. The
 * adapter is itself the click listener for the avatar and user name. getView stores the row's
 * comment as the view tag, and onClick reads it back to either open MyPostActivity for that
 * comment or show a toast.
 */
package com.obvetro.wewise.adapter.content;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.cn.content.DetailContentComment;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.DateUtil;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

// 评论的适配器
public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Size of the list captured at construction; rows are numbered counting down from it, so the
     * list must be non-null when the adapter is built.
     */
    private int commentCount;
    private List comments;
    private Activity activity;
    private Intent intent;
 /**
  * Comment read from the tag of the last clicked avatar or name view.
  */
 private DetailContentComment selectedComment;
    public CommentAdapter(Activity activity, List comments) {
        this.activity = activity;
        this.comments = comments;
        this.commentCount = comments.size();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class CommentViewHolder {
        ImageView avatar;

        TextView content;
        TextView replyButton;
        TextView date;
		TextView userName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.contentcomment_layout_listview_item, null);
            holder = new CommentViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.user_img);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.content = (TextView) convertView
                    .findViewById(R.id.detailcontent_comment_content);
            holder.replyButton = (TextView) convertView
                    .findViewById(R.id.detailcontent_comment_txtBtn);
            holder.date = (TextView) convertView
                    .findViewById(R.id.detailcontent_comment_date);

            convertView.setTag(R.id.holder, holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag(R.id.holder);            
        }
        // The preference is read on each bind, so a mode change shows up as rows are rebound.
        boolean  nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		if(nightMode){
		    convertView.setBackgroundColor(0xFF424242);
		    holder.content.setTextColor(0xFFE9E9E9);
		  }else{
			  convertView.setBackgroundColor(0xFFFFFFFF);
		  }
        DetailContentComment comment = (DetailContentComment) comments
                .get(position);
        String imgPath = comment.getUserAvatarUrl();
		
        // 显示图片
        
               
        holder.avatar.setOnClickListener(this);
        // The comment travels on the view tag so onClick can tell which row was tapped.
        holder.avatar.setTag(comment);
        
        // Paths of ten characters or fewer count as no avatar and hide the image; other paths not
        // starting with http: are treated as file names under the server's small-image folder.
        if (imgPath != null && imgPath.length() > 10) {

            imgPath = imgPath.startsWith("http:") ? imgPath
                    : "http://203.0.113.25:8080/app-service/resource/smallimg/"
                            + imgPath;
        	
        	
        	ImageLoader.getInstance().displayImage(imgPath,  holder.avatar);
        	holder.avatar.setVisibility(View.VISIBLE);
        	
        } else {
            
            holder.avatar.setVisibility(View.GONE);
        }
        if (comment.getUserName()==null) {
        	holder.userName.setVisibility(View.GONE);        
        } else {
        	StringBuilder sb = new StringBuilder();
        	// Example: with 5 comments at construction, position 1, user name "name" and score 3
        	// give 4.[name] 3级; the first row gets the highest number.
        	sb.append(commentCount - position).append(".").append("[").append(comment.getUserName()).append("] "+comment.getScore()+"级");
            holder.userName.setText(sb.toString());        
            holder.userName.setTag(comment);
            holder.userName.setOnClickListener(this);
        }
        holder.content.setText(comment.getUserComText());
        // The comment date is turned into a string, parsed, and shown relative to the current time
        // from Calendar.
        holder.date.setText(DateUtil.formatRelativeTime(DateUtil
                .parseDateTime(comment.getCommentDate() + ""), Calendar
                .getInstance(TimeZone.getTimeZone("GTM+8")).getTime()));
       
        return convertView;
    }

	@Override
	public void onClick(View v) {
		// The user_name case has no break and falls through, so tapping the name acts the same as
		// tapping the avatar.
		switch(v.getId()) {
		case R.id.user_name:
			
			
		case R.id.user_img:
			
			
			selectedComment = (DetailContentComment)v.getTag();
			
			// The activity's own userId extra, default 0, is compared with the comment's
			// getReplyCount value, which is also what gets passed on as userId below.
			if(activity.getIntent().getIntExtra("userId", 0) == selectedComment.getReplyCount()) {
				ToastUtil.show(activity, "亲……发帖信息已经显示了哦");
			} else {
				
				intent = new Intent(activity, MyPostActivity.class);
				intent.putExtra("title", new StringBuilder().append(selectedComment.getUserName()).append("的发表").toString());
				intent.putExtra("userId", selectedComment.getReplyCount());
				activity.startActivity(intent);
			}
			break; 
		
		}
		
	}
}
