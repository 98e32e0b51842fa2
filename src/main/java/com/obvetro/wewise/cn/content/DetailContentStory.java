/*
 * Serializable story record, the element type of DetailContent's comments list, so it must stay
 * Serializable for that list to pass through an Intent; its four fields are stored without checks,
 * and unset ints read 0.
 */
package com.obvetro.wewise.cn.content;

import java.io.Serializable;

/**
 * 内容的故事。storyLevel holds the kConId of the content it belongs to.
 */
public class DetailContentStory implements Serializable {

	private int storyId;
	private int storyLevel;
	private String storyTitle;
	private String storyContent;

	public int getStoryId() {
		return storyId;
	}

	public void setStoryId(int storyId) {
		this.storyId = storyId;
	}

	public int getStoryLevel() {
		return storyLevel;
	}

	public void setStoryLevel(int storyLevel) {
		this.storyLevel = storyLevel;
	}

	public String getStoryTitle() {
		return storyTitle;
	}

	public void setStoryTitle(String storyTitle) {
		this.storyTitle = storyTitle;
	}

	public String getStoryContent() {
		return storyContent;
	}

	public void setStoryContent(String storyContent) {
		this.storyContent = storyContent;
	}
}
