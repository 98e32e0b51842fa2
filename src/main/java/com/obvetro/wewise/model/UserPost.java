package com.obvetro.wewise.model;

import com.obvetro.wewise.cn.user.UserInfo;
import com.obvetro.wewise.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A forum post. Equality and hashing use only userId and postId, while ordering goes by the date
 * parsed from sortName.
 */
public class UserPost implements Serializable, Comparable {

    private int postId;
    private int userId;
    private String postContent;
    private String sortName;
    private String postDate;
    private int sortIndex;
    private int rank;
    private int readCount;
    private int forumId;
    private boolean followed;
    private int viewCount;
    private int commentCount;
    private int shareCount;
    private boolean userPraised;
    private List comments;

    private boolean deleted = false;
    private boolean hidden = false;

    /**
     * Starts with an empty UserInfo because toString calls getNickname on it without a null check.
     */
    private UserInfo userInfo = new UserInfo();

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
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

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    /**
     * comments is created here, so a new post starts with an empty list rather than null.
     */
    public UserPost() {
        super();
        this.comments = new ArrayList();
    }

    /**
     * o is parsed first and this second, so later sortName dates sort first, giving a newest-first
     * order.
     */
    public int compareBySortName(UserPost o) {
        return DateUtil.parseDateTime(o.getSortName()).compareTo(
                DateUtil.parseDateTime(this.getSortName()));
    }

    @Override
    public String toString() {
        String content = this.postContent;
        // Keeps at most the first 10 characters. 25 characters print 10, 4 print all 4, and null
        // prints "null".
        int offset = content != null ? content.length() < 10 ? content
                .length() : 10 : 0;

        String name = userInfo.getNickname();
        name = name != null ? name : "null";
        return "UserPost [postId=" + postId + ", postContent="
                + (content == null ? "null" : content.substring(0, offset))
                + ", userInfo.nickname=" + name + ", userPrarise="
                + userPraised + ", commentCount=" + commentCount + "]";
    }

    /**
     * Uses the same two fields as equals, so equal posts hash alike. For userId 2 and postId 5:
     * (31*1+2)*31+5 = 1028.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + userId;
        result = prime * result + postId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserPost other = (UserPost) obj;
        if (userId != other.userId)
            return false;
        if (postId != other.postId)
            return false;
        return true;
    }

    /**
     * The raw Comparable takes any Object, and a non-UserPost argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        UserPost post = (UserPost) another;
        return this.compareBySortName(post);
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank1) {
        this.rank = rank1;
    }

}
