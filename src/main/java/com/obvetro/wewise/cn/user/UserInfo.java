package com.obvetro.wewise.cn.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息。Callers use several names for one value: getName, getUserName and setUserName are the
 * nickname; getHeadUrl, getAvatarPath and setUserImgUrl the imgUrl; getLevel and setUserLevel the
 * levelName. history holds one map of category name to experience per category.
 */
public class UserInfo implements Serializable {

	private int userId;
	private String nickname;
	private String imgUrl;
	private int levelName;
	private double beat;
	private int paiming;
	private int currency;
	private List history;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return nickname;
	}

	public String getUserName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserName(String userName) {
		this.nickname = userName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getHeadUrl() {
		return imgUrl;
	}

	public String getAvatarPath() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.imgUrl = userImgUrl;
	}

	public int getLevelName() {
		return levelName;
	}

	public int getLevel() {
		return levelName;
	}

	public void setLevelName(int levelName) {
		this.levelName = levelName;
	}

	public void setUserLevel(int userLevel) {
		this.levelName = userLevel;
	}

	public double getBeat() {
		return beat;
	}

	public void setBeat(double beat) {
		this.beat = beat;
	}

	public int getPaiming() {
		return paiming;
	}

	public void setPaiming(int paiming) {
		this.paiming = paiming;
	}

	public int getCurrency() {
		return currency;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public List getHistory() {
		return history;
	}

	public void setHistory(List history) {
		this.history = history;
	}
}
