/*
 * Mutable holder for one spot in a list: its id, image URL, title and its complaint and praise
 * figures. It has getter and setter pairs and no logic.
 */
package com.soltalio.tianshu.json.type;

public class ListSpotVo {
	
	private String spotId;
	private String spotImgUrl;
	private String spotTitle;
	/**
	 * The int counts are 0 until set.
	 */
	private int complainCount;
	/**
	 * Stored as an int. This class gives its values no meaning.
	 */
	private int ifHasPraise;
	private int praiseCount;
	public String getSpotId() {
		return spotId;
	}
	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}
	public String getSpotImgUrl() {
		return spotImgUrl;
	}
	public void setSpotImgUrl(String spotImgUrl) {
		this.spotImgUrl = spotImgUrl;
	}
	public String getSpotTitle() {
		return spotTitle;
	}
	public void setSpotTitle(String spotTitle) {
		this.spotTitle = spotTitle;
	}
	public int getComplainCount() {
		return complainCount;
	}
	public void setComplainCount(int complainCount) {
		this.complainCount = complainCount;
	}
	public int getIfHasPraise() {
		return ifHasPraise;
	}
	public void setIfHasPraise(int ifHasPraise) {
		this.ifHasPraise = ifHasPraise;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
}
