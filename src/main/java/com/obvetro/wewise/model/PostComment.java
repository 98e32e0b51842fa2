package com.obvetro.wewise.model;

import java.io.Serializable;

/**
 * 帖子评论.
 */
public class PostComment implements Serializable {

    private int commentId;
    private int replyCount;
    /**
     * Head URL and user name start as empty strings, not null, so they can be read before any
     * setter runs.
     */
    private String userHeadUrl = "";
    private String commentContent;
    private String commentDate;
    private int praiseCount;
    private String userNameDefault = "";

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Reads and writes userNameDefault, which toString prints under the label userName.
     */
    public String getUserName() {
        return this.userNameDefault;
    }

    public void setUserName(String userName1) {
        this.userNameDefault = userName1;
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

    /**
     * Only user name, content and date are printed; the id and the counts are left out.
     */
    @Override
    public String toString() {
        return "PostComment [userName=" + userNameDefault + ", commentContent=" + commentContent + ", commentDate="
                + commentDate + "]";
    }
}
