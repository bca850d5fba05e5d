/*
 * Mutable holder for a spot's id, image URL, title, content and release date, all kept as strings.
 */
package com.soltalio.tianshu.json.type;

/**
 * 
 * <p>
 * ClassName: NaviSpotVo
 * </p>
 * <p>
 * Description: 攻略的景点介绍
 * </p>
 * 
 */
public class NaviSpotVo {

	
	private String spotId;
	private String spotImgUrl;
	private String spotTitle;
	private String spotContent;
	/**
	 * Kept as a string, with no format checked.
	 */
	private String releaseDate;
	
	/**
	 * Leaves every field null for the setters to fill in.
	 */
	public NaviSpotVo(){
	}
	
	/**
	 * Assigns the fields in the order of the parameters. Every parameter is a String, so swapped
	 * arguments still compile.
	 */
	public NaviSpotVo(String spotId, String spotImgUrl, String spotTitle,
			String spotContent, String releaseDate) {
		super();
		this.spotId = spotId;
		this.spotImgUrl = spotImgUrl;
		this.spotTitle = spotTitle;
		this.spotContent = spotContent;
		this.releaseDate = releaseDate;
	}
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
	public String getSpotContent() {
		return spotContent;
	}
	public void setSpotContent(String spotContent) {
		this.spotContent = spotContent;
	}
	public String getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}


}
