/*
 * Holds one sight inside a scenic area: its name, description, image, distance text and map
 * position. It is Serializable so an instance can be handed between screens in a Bundle.
 */
package com.soltalio.tianshu.json.type;

import java.io.Serializable;

/**
 * 景区内的景点
 */
public class SpotVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String scenicSpotName;
	private String scenicSpotDescription;
	private String spotImgUrl;
	/**
	 * Held as a ready-to-show string; this class applies no unit or conversion.
	 */
	private String distance;
	/**
	 * Longitude goes in coorX and latitude in coorY, both as strings, the same pairing ScenicPoiVo
	 * uses.
	 */
	private String coorX;// 经度
	private String coorY;// 纬度

	public String getScenicSpotName() {
		return scenicSpotName;
	}

	public void setScenicSpotName(String scenicSpotName) {
		this.scenicSpotName = scenicSpotName;
	}

	public String getScenicSpotDescription() {
		return scenicSpotDescription;
	}

	public void setScenicSpotDescription(String scenicSpotDescription) {
		this.scenicSpotDescription = scenicSpotDescription;
	}

	public String getSpotImgUrl() {
		return spotImgUrl;
	}

	public void setSpotImgUrl(String spotImgUrl) {
		this.spotImgUrl = spotImgUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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
