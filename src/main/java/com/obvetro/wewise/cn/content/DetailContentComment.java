/*
 * Serializable comment record whose identity is commentId alone: equals and hashCode both use only
 * that field, so in a HashSet or with List.contains and remove, two objects with the same id count
 * as one whatever their text.
 */
package com.obvetro.wewise.cn.content;

import java.io.Serializable;

/**
 * 内容的评论。replyCount holds the commenter's userId and score the commenter's level. Two
 * comments are equal when their commentId is.
 */
public class DetailContentComment implements Serializable {

	private int commentId;
	private String userComText;
	private String commentDate;
	private String userName;
	private String userAvatarUrl;
	private int score;
	private int replyCount;
	/**
	 * Write-only in this class: it has a setter but no getter.
	 */
	private boolean hidden;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getUserComText() {
		return userComText;
	}

	public void setUserComText(String userComText) {
		this.userComText = userComText;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatarUrl() {
		return userAvatarUrl;
	}

	public void setUserAvatarUrl(String userAvatarUrl) {
		this.userAvatarUrl = userAvatarUrl;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public int hashCode() {
		// The id itself serves as the hash, which keeps equal objects in the same bucket.
		return commentId;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false; an object of a subclass
		// with the same id also counts as equal.
		return obj instanceof DetailContentComment && ((DetailContentComment) obj).commentId == commentId;
	}
}
