/*
 * Holds one entry in the user's own complaint list: which area it is about, what was said, when it
 * was filed, its review status text and its tags.
 */
package com.soltalio.tianshu.json.type;

/**
 * 我的投诉
 */
public class MyComplainVo {

	private String scenicAreaName;
	private String complainContent;
	/**
	 * Kept as the string received, without parsing.
	 */
	private String complainTime;
	private String auditStatusDesc;// 审核状态
	/**
	 * All tags stay in one joined string; split it on commas to get each tag, so "a,b" yields two
	 * tags.
	 */
	private String complainTags;// 标签，逗号分隔

	public String getScenicAreaName() {
		return scenicAreaName;
	}

	public void setScenicAreaName(String scenicAreaName) {
		this.scenicAreaName = scenicAreaName;
	}

	public String getComplainContent() {
		return complainContent;
	}

	public void setComplainContent(String complainContent) {
		this.complainContent = complainContent;
	}

	public String getComplainTime() {
		return complainTime;
	}

	public void setComplainTime(String complainTime) {
		this.complainTime = complainTime;
	}

	public String getAuditStatusDesc() {
		return auditStatusDesc;
	}

	public void setAuditStatusDesc(String auditStatusDesc) {
		this.auditStatusDesc = auditStatusDesc;
	}

	public String getComplainTags() {
		return complainTags;
	}

	public void setComplainTags(String complainTags) {
		this.complainTags = complainTags;
	}
}
