/*
 * Response for one page of the user's complaints, with the page number, the page count and that
 * page's items. The constructor tags it with EMyComplainListResponse.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.MyComplainVo;

import java.util.List;

/**
 * 我的投诉列表
 */
public class MyComplainListResponse extends TianShuResponse {

	/**
	 * Both paging ints read 0 when absent.
	 */
	private int pageNo;
	private int totalPageCount;
	private List<MyComplainVo> data;

	public MyComplainListResponse() {
		super(EMyComplainListResponse);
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

	public List<MyComplainVo> getData() {
		return data;
	}

	public void setData(List<MyComplainVo> data) {
		this.data = data;
	}
}
