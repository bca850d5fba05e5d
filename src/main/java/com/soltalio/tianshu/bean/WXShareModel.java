/*
 * Mutable holder for the content of one share: title, text, link, icons and transaction id.
 * logoUrl and transaction can only be read here; the class has no setters for them.
 */
package com.soltalio.tianshu.bean;

/**
 * 微信分享的内容
 */
public class WXShareModel {

	private String title;
	private String content;
	private String url;// 分享的链接，为空时分享文字
	private String logoUrl;// 网络图标
	private String transaction;// 为空时由WeixinShareTool按时间生成
	/**
	 * -1 is the "no local icon" default, since a valid resource id is never -1.
	 */
	private int localIconId = -1;// 本地图标，-1为无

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getTransaction() {
		return transaction;
	}

	public int getLocalIconId() {
		return localIconId;
	}

	public void setLocalIconId(int localIconId) {
		this.localIconId = localIconId;
	}
}
