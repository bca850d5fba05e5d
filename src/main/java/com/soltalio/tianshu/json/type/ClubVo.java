/*
 * Serializable club entry with title, text and image address, so it can be passed as an intent
 * extra.
 */
package com.soltalio.tianshu.json.type;

import java.io.Serializable;

/**
 * 俱乐部
 */
public class ClubVo implements Serializable {

	/**
	 * A fixed version keeps serialized instances compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
