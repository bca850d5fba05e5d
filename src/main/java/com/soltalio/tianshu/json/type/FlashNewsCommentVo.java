/*
 * Holds one comment on a flash news item: who wrote it, their photo, when it was posted and what
 * it says. Every field is a string read and written through plain getters and setters.
 */
package com.soltalio.tianshu.json.type;

/**
 * 快讯的评论
 */
public class FlashNewsCommentVo {

	private String name;// 评论人昵称
	private String phoneNo;
	private String photo;// 评论人头像
	/**
	 * Kept exactly as the string received; no date parsing happens here.
	 */
	private String commentTime;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
