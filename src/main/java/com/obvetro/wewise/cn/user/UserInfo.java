/*
 * Serializable user profile filled through setters, with every field stored as given and no
 * checks.
 */
package com.obvetro.wewise.cn.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息。history holds one map of category name to experience per category.
 */
public class UserInfo implements Serializable {

	/**
	 * 0 until setUserId is called.
	 */
	private int userId;
	private String nickname;
	private String imgUrl;
	private int levelName;
	/**
	 * The only double field; setBeat stores the value unrounded.
	 */
	private double beat;
	private int paiming;
	private int currency;
	/**
	 * A raw List, so callers cast its elements; Java serialization of a UserInfo throws
	 * NotSerializableException unless the list and every element in it are serializable too.
	 */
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

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getLevelName() {
		return levelName;
	}

	public void setLevelName(int levelName) {
		this.levelName = levelName;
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
