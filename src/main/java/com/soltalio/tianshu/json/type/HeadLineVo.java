/*
 * Holds one home-page headline: the text shown and the link opened when it is tapped, both plain
 * strings.
 */
package com.soltalio.tianshu.json.type;

/**
 * 首页头条
 */
public class HeadLineVo {

	private String content;// 头条内容
	private String linkUrl;// 点击跳转的链接

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
