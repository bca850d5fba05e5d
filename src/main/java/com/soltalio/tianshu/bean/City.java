/*
 * Immutable, serializable administrative area record, set wholly in the constructor and passed
 * between screens as an intent extra.
 */
package com.soltalio.tianshu.bean;

import java.io.Serializable;

/**
 * 行政区划（省、市、区），来自city.db的citys表
 */
public class City implements Serializable {

	/**
	 * A fixed version, so serialized instances stay readable as long as the fields keep their
	 * layout.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int parentId;
	/**
	 * SelectCityOneActivity uses the same 1/2/3 numbering for its list level.
	 */
	private int levelType;// 1 省，2 市，3 区县
	private String name;
	private String parentName;// 所属的上一级（MergerName“中国,省,市,区”中本级之前的一段）
	private String pinyin;
	/**
	 * Floats, so coordinates hold about seven significant digits.
	 */
	private float lng;// 经度
	private float lat;// 纬度

	public City(int id, int parentId, int levelType, String name, String parentName, String pinyin, float lng,
			float lat) {
		this.id = id;
		this.parentId = parentId;
		this.levelType = levelType;
		this.name = name;
		this.parentName = parentName;
		this.pinyin = pinyin;
		this.lng = lng;
		this.lat = lat;
	}

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public int getLevelType() {
		return levelType;
	}

	public String getName() {
		return name;
	}

	public String getParentName() {
		return parentName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public float getLng() {
		return lng;
	}

	public float getLat() {
		return lat;
	}
}
