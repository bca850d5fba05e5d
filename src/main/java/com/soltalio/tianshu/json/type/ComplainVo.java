/*
 * Data for one complaint on a scenic area: the poster's nickname and photo, the time, the text and
 * tags. All values are kept as strings as received.
 */
package com.soltalio.tianshu.json.type;

/**
 * 景区的投诉
 */
public class ComplainVo {

	private String nickName;
	private String photoUrl;
	private String complainTime;
	private String complainContent;
	/**
	 * One string holding several tags; a reader must split it on commas to get individual tags.
	 */
	private String complainTags;// 标签，逗号分隔

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getComplainTime() {
		return complainTime;
	}

	public void setComplainTime(String complainTime) {
		this.complainTime = complainTime;
	}

	public String getComplainContent() {
		return complainContent;
	}

	public void setComplainContent(String complainContent) {
		this.complainContent = complainContent;
	}

	public String getComplainTags() {
		return complainTags;
	}

	public void setComplainTags(String complainTags) {
		this.complainTags = complainTags;
	}
}
