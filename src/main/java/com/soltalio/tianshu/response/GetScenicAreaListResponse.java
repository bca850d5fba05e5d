/*
 * Response for one page of scenic areas, used for plain listing, recommendations and search alike.
 * It carries the page number, the page count and the page's items. The constructor tags it with
 * EGetScenicAreaListResponse.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.ScenicAreaVo;

import java.util.List;

/**
 * 景区列表（列表、推荐、搜索）
 */
public class GetScenicAreaListResponse extends TianShuResponse {

	/**
	 * Both read 0 when the reply omits them.
	 */
	private int pageNo;
	private int totalPageCount;
	private List<ScenicAreaVo> data;

	public GetScenicAreaListResponse() {
		super(EGetScenicAreaListResponse);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public List<ScenicAreaVo> getData() {
		return data;
	}

	public void setData(List<ScenicAreaVo> data) {
		this.data = data;
	}
}
