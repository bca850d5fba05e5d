/*
 * Mutable, Serializable holder for one scenic area. It carries names, location, bounding
 * coordinates, counters, nested spot and point-of-interest lists, an outline and road strings. It
 * has getter and setter pairs and no logic. No serialVersionUID is declared, so the runtime
 * computes one from the class shape, and adding or removing fields changes it.
 */
package com.soltalio.tianshu.json.type;

import java.io.Serializable;
import java.util.List;

public class ScenicAreaVo implements Serializable {
	
	private String scenicAreaId;
	private String scenicAreaName;
	private String scenicAreaDescription;
	private String phone;
	/**
	 * Stored as text with no unit attached here.
	 */
	private String distance;
	private String headFigureUrl;
	private String province;
	private String city;
	private String district;
	/**
	 * The four bounds are strings, and no parsing happens in this class.
	 */
	private String coorXLeft;
	private String coorXRight;
	private String coorYTop;
	private String coorYBottom;
	private String levelInfo;
	/**
	 * The counters are 0 until set.
	 */
	private int complainCount;
	private int ifHasPraise;
	private int praiseCount;
	private int shareCount;
	/**
	 * Serializing this object also serializes each SpotVo and ScenicPoiVo in the lists, so those
	 * types must be serializable too. The lists are null until set.
	 */
	private List<SpotVo> spotList;
	private List<ScenicPoiVo> poiList;
	/**
	 * Kept as one string, and this class does not split it.
	 */
	private String polygonOutline;
	private String[] roads;
	private String naviGuideImg;//导览图
	
	public String getScenicAreaId() {
		return scenicAreaId;
	}
	public void setScenicAreaId(String scenicAreaId) {
		this.scenicAreaId = scenicAreaId;
	}
	public String getScenicAreaName() {
		return scenicAreaName;
	}
	public void setScenicAreaName(String scenicAreaName) {
		this.scenicAreaName = scenicAreaName;
	}
	public String getScenicAreaDescription() {
		return scenicAreaDescription;
	}
	public void setScenicAreaDescription(String scenicAreaDescription) {
		this.scenicAreaDescription = scenicAreaDescription;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getHeadFigureUrl() {
		return headFigureUrl;
	}
	public void setHeadFigureUrl(String headFigureUrl) {
		this.headFigureUrl = headFigureUrl;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getCoorXLeft() {
		return coorXLeft;
	}

	public void setCoorXLeft(String coorXLeft) {
		this.coorXLeft = coorXLeft;
	}

	public String getCoorXRight() {
		return coorXRight;
	}

	public void setCoorXRight(String coorXRight) {
		this.coorXRight = coorXRight;
	}

	public String getCoorYTop() {
		return coorYTop;
	}

	public void setCoorYTop(String coorYTop) {
		this.coorYTop = coorYTop;
	}

	public String getCoorYBottom() {
		return coorYBottom;
	}

	public void setCoorYBottom(String coorYBottom) {
		this.coorYBottom = coorYBottom;
	}

	public String getLevelInfo() {
		return levelInfo;
	}
	public void setLevelInfo(String levelInfo) {
		this.levelInfo = levelInfo;
	}
	public int getComplainCount() {
		return complainCount;
	}
	public void setComplainCount(int complainCount) {
		this.complainCount = complainCount;
	}
	public int getIfHasPraise() {
		return ifHasPraise;
	}
	public void setIfHasPraise(int ifHasPraise) {
		this.ifHasPraise = ifHasPraise;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getShareCount() {
		return shareCount;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List<SpotVo> getSpotList() {
		return spotList;
	}
	public void setSpotList(List<SpotVo> spotList) {
		this.spotList = spotList;
	}
	public List<ScenicPoiVo> getPoiList() {
		return poiList;
	}
	public void setPoiList(List<ScenicPoiVo> poiList) {
		this.poiList = poiList;
	}
	public String getPolygonOutline() {
		return polygonOutline;
	}
	public void setPolygonOutline(String polygonOutline) {
		this.polygonOutline = polygonOutline;
	}
	/**
	 * Returns the stored array, not a copy, so writes to its elements change this object.
	 */
	public String[] getRoads() {
		return roads;
	}
	public void setRoads(String[] roads) {
		this.roads = roads;
	}
	public String getNaviGuideImg() {
		return naviGuideImg;
	}
	public void setNaviGuideImg(String naviGuideImg) {
		this.naviGuideImg = naviGuideImg;
	}
}
