/*
 * Serializable data for one post comment: comment and user ids, the author's name, avatar URL and
 * level, the text, and a date kept as a plain string. The accessors only store and return values.
 */
package com.obvetro.wewise.model;

import java.io.Serializable;

/**
 * 帖子评论.
 */
public class PostComment implements Serializable {

    private int commentId;
    private int userId;
    /**
     * Starts as an empty string instead of null, so reading it before any set gives "". A setter
     * call can still store null.
     */
    private String userHeadUrl = "";
    private String commentContent;
    /**
     * Kept as unparsed text; this class does not interpret or validate its format.
     */
    private String commentDate;
    private int userLevel;
    private String userName = "";

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName1) {
        this.userName = userName1;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    @Override
    public String toString() {
        // Only name, content and date appear; ids, level and avatar URL are left out.
        return "PostComment [userName=" + userName + ", commentContent=" + commentContent + ", commentDate="
                + commentDate + "]";
    }
}
