/*
 * Holds one flash news item for both the list row and the detail page: its id, list image, type,
 * title, area, release time, body text, detail images and the share and like counters. Being
 * Serializable, an item can be put whole into an Intent or Bundle and read back on another screen.
 */
package com.soltalio.tianshu.json.type;

import java.io.Serializable;
import java.util.List;

/**
 * 快讯
 */
public class FlashNewsVo implements Serializable {

	/**
	 * Fixed at 1, so Java serialization keeps reading stored instances after compatible field
	 * changes, and any field missing from the stream comes back with its default value.
	 */
	private static final long serialVersionUID = 1L;

	private String flashNewsId;
	private String headFigureUrl;// 列表图
	private String newsType;// 类型：活动、新闻、通知等
	private String title;
	private String scenicAreaName;
	private String releaseTime;
	private String content;
	/**
	 * Stays null until setImageUrl is called, so a caller that never received detail images gets
	 * null here, not an empty list.
	 */
	private List<String> imageUrl;// 详情页的图片
	/**
	 * Counters are primitive ints, so a value that was never set reads as 0 rather than null.
	 */
	private int shareCount;
	private int praiseCount;
	/**
	 * Defaults to 0 until it is set.
	 */
	private int ifHasPraise;// 1：已点赞

	public String getFlashNewsId() {
		return flashNewsId;
	}

	public void setFlashNewsId(String flashNewsId) {
		this.flashNewsId = flashNewsId;
	}

	public String getHeadFigureUrl() {
		return headFigureUrl;
	}

	public void setHeadFigureUrl(String headFigureUrl) {
		this.headFigureUrl = headFigureUrl;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScenicAreaName() {
		return scenicAreaName;
	}

	public void setScenicAreaName(String scenicAreaName) {
		this.scenicAreaName = scenicAreaName;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(List<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getIfHasPraise() {
		return ifHasPraise;
	}

	public void setIfHasPraise(int ifHasPraise) {
		this.ifHasPraise = ifHasPraise;
	}
}
