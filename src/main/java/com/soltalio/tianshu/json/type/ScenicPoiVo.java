/*
 * Holds one facility inside a scenic area, with its name, category, image and map position. It is
 * Serializable so it can be passed between screens.
 */
package com.soltalio.tianshu.json.type;

import java.io.Serializable;

/**
 * 景区内的设施（服务点、商店、出入口、停车场、ATM、厕所）
 */
public class ScenicPoiVo implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String poiName;
	private String categoryId;// 设施类别
	private String imageUrl;
	/**
	 * Both coordinates are strings and must be parsed into numbers before they can place a map
	 * marker.
	 */
	private String coorX;// 经度
	private String coorY;// 纬度

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCoorX() {
		return coorX;
	}

	public void setCoorX(String coorX) {
		this.coorX = coorX;
	}

	public String getCoorY() {
		return coorY;
	}

	public void setCoorY(String coorY) {
		this.coorY = coorY;
	}
}
