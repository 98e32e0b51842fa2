/*
 * Carries one forum post for display and transfer: its author, text, image with its pixel size,
 * time string, counters, viewer flags and comments. Sorting a list of posts with Collections.sort
 * puts the newest first, because compareTo delegates to compareByPostTime. Instances are
 * Serializable. Both comments and userInfo start non-null: the constructor creates an empty list,
 * and the field initializer creates a fresh UserInfo.
 */
package com.obvetro.wewise.model;

import com.obvetro.wewise.cn.user.UserInfo;
import com.obvetro.wewise.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A forum post. Equality and hashing use only categoryId and postId, while ordering goes by the date
 * parsed from postTime.
 */
public class UserPost implements Serializable, Comparable {

    private int postId;
    private int categoryId;
    private String postContent;
    private String postTime;
    private String postImage;
    private int praiseCount;
    private int imageWidth;
    private int auditPassCount;
    private int despiseCount;
    private boolean followed;
    private int imageHeight;
    private int commentCount;
    private int auditFailCount;
    private boolean userPraised;
    /**
     * Filled with an empty ArrayList by the constructor. setComments can replace it with any list.
     */
    private List comments;

    private boolean deleted = false;
    private boolean hidden = false;

    /**
     * Created with the object so toString can call getNickname without first checking userInfo.
     */
    private UserInfo userInfo = new UserInfo();

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isUserPraised() {
        return userPraised;
    }

    public void setUserPraised(boolean userPraised) {
        this.userPraised = userPraised;
    }

    public int getAuditFailCount() {
        return auditFailCount;
    }

    public void setAuditFailCount(int auditFailCount) {
        this.auditFailCount = auditFailCount;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getDespiseCount() {
        return despiseCount;
    }

    public void setDespiseCount(int despiseCount) {
        this.despiseCount = despiseCount;
    }

    public List getComments() {
        return comments;
    }

    public void setComments(List comments) {
        this.comments = comments;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId1) {
        this.postId = postId1;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getAuditPassCount() {
        return auditPassCount;
    }

    public void setAuditPassCount(int auditPassCount) {
        this.auditPassCount = auditPassCount;
    }

    public UserPost() {
        super();
        // Ensures getComments returns an empty list, not null, for a freshly built post.
        this.comments = new ArrayList();
    }

    /**
     * o is parsed first and this second, so later postTime dates sort first, giving a newest-first
     * order.
     */
    public int compareByPostTime(UserPost o) {
        return DateUtil.parseDateTime(o.getPostTime()).compareTo(
                DateUtil.parseDateTime(this.getPostTime()));
    }

    @Override
    public String toString() {
        String content = this.postContent;
        // Takes at most the first 10 characters: a 12-character text is cut to 10, "hi" keeps 2,
        // and null gives 0.
        int offset = content != null ? content.length() < 10 ? content
                .length() : 10 : 0;

        String name = userInfo.getNickname();
        // A missing nickname is printed as the text "null".
        name = name != null ? name : "null";
        return "UserPost [postId=" + postId + ", postContent="
                + (content == null ? "null" : content.substring(0, offset))
                + ", userInfo.nickname=" + name + ", userPrarise="
                + userPraised + ", commentCount=" + commentCount + "]";
    }

    /**
     * Uses the same two fields as equals, so equal posts hash alike. For categoryId 2 and postId 5:
     * (31*1+2)*31+5 = 1028.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + categoryId;
        result = prime * result + postId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // UserPost, even with the same ids.
        if (getClass() != obj.getClass())
            return false;
        UserPost other = (UserPost) obj;
        // Posts with the same categoryId and postId are equal whatever their content, so a HashSet
        // keeps only one of them.
        if (categoryId != other.categoryId)
            return false;
        if (postId != other.postId)
            return false;
        return true;
    }

    @Override
    public int compareTo(Object another) {
        // Passing anything other than a UserPost throws ClassCastException.
        UserPost post = (UserPost) another;
        return this.compareByPostTime(post);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

}
