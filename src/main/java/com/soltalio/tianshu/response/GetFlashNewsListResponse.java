/*
 * Response for one page of flash news items, with the page number, the total page count and that
 * page's items in data. The constructor tags it with EGetFlashNewsListResponse.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.FlashNewsVo;

import java.util.List;

/**
 * 快讯列表
 */
public class GetFlashNewsListResponse extends TianShuResponse {

	/**
	 * Both paging ints read 0 when absent from the reply.
	 */
	private int pageNo;
	private int totalPageCount;
	private List<FlashNewsVo> data;

	public GetFlashNewsListResponse() {
		super(EGetFlashNewsListResponse);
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

	public List<FlashNewsVo> getData() {
		return data;
	}

	public void setData(List<FlashNewsVo> data) {
		this.data = data;
	}
}
