/*
 * Serializable article record handed between screens, holding scalar fields, flags and two child
 * lists. The lists start as empty ArrayLists, and both child types are Serializable too, so a
 * whole record with its comments and stories can go into an Intent extra. compareTo orders records
 * by sortOrder, which lets Collections.sort arrange a list of articles in ascending serial order.
 */
package com.obvetro.wewise.cn.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 三级内容（一篇文章）
 * <p>
 * Callers keep the server fields under these names: wordCount = kConId, position = categoryId,
 * sortOrder = kConSerial, viewCount = praise count, contentId = read count, audioUrl = kConImgUrl,
 * content = kConSubhead, coverUrl = kConSummary, summary = kConDate, recommended = favourite,
 * favorite = read, pinned = isShow, published = praised by the user. replies holds the comments,
 * comments the stories. The natural order is by sortOrder.
 */
public class DetailContent implements Serializable, Comparable<DetailContent> {

	private int wordCount;
	private int position;
	private int sortOrder;
	private int viewCount;
	private int contentId;
	private String kConTitle;
	private String content;
	private String coverUrl;
	private String audioUrl;
	private String summary;
	private String remark;
	/**
	 * Has no setter in this class, so nothing here assigns it.
	 */
	private String shareUrl;
	/**
	 * A long, unlike the int fields, and 0 until set.
	 */
	private long timestamp;
	private boolean recommended;
	private boolean favorite;
	private boolean pinned;
	private boolean published;
	/**
	 * published has only a getter in this class, while liked has both.
	 */
	private boolean liked;
	/**
	 * Both lists start empty so callers can add without a null check; setReplies and setComments
	 * replace the reference itself, so a null passed in makes the getter return null.
	 */
	private List<DetailContentComment> replies = new ArrayList<DetailContentComment>();
	private List<DetailContentStory> comments = new ArrayList<DetailContentStory>();

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getKConTitle() {
		return kConTitle;
	}

	public void setKConTitle(String kConTitle) {
		this.kConTitle = kConTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isPublished() {
		return published;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public List<DetailContentComment> getReplies() {
		return replies;
	}

	public void setReplies(List<DetailContentComment> replies) {
		this.replies = replies;
	}

	public List<DetailContentStory> getComments() {
		return comments;
	}

	public void setComments(List<DetailContentStory> comments) {
		this.comments = comments;
	}

	@Override
	public int compareTo(DetailContent another) {
		// Ascending by sortOrder: with 2 and 5 the result is -3, so 2 comes first. Equal sortOrder
		// gives 0 even for different articles, and the subtraction gives the right sign only while
		// the two values differ by less than 2^31.
		return sortOrder - another.sortOrder;
	}
}
