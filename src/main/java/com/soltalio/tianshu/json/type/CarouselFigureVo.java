/*
 * Data for one home-page carousel slide: the image to show and the link to open when it is tapped.
 */
package com.soltalio.tianshu.json.type;

/**
 * 首页轮播图
 */
public class CarouselFigureVo {

	private String imageUrl;// 轮播图地址
	private String linkUrl;// 点击跳转的链接

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
